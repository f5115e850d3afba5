/*
 * Dismisses the owning dialog through its owner whenever the attached view is clicked.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	CloseClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View v) {
		owner.dismissDialog();
	}
}
