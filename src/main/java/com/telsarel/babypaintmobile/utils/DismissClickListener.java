/*
 * Calls the owner's dismissDialog when the attached view is clicked, changing nothing else.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	DismissClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View v) {
		owner.dismissDialog();
	}
}
