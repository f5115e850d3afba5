/*
 * Clears PaintScene.actionPending and then dismisses the owning dialog whenever the attached view
 * is clicked.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

import com.telsarel.babypaintmobile.Scenes.PaintScene;

class CancelClearClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	CancelClearClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View view) {
		PaintScene.actionPending = false;
		owner.dismissDialog();
	}
}
