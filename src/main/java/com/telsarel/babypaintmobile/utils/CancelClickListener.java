/*
 * Cancels rather than dismisses the owner's dialog, so any cancel listener set on that dialog also
 * runs.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	CancelClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View v) {
		owner.getDialog().cancel();
	}
}
