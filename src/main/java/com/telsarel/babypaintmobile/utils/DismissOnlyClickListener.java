/*
 * Only dismisses the owner's dialog on click, leaving every shared flag as it was.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

class DismissOnlyClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	DismissOnlyClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View view) {
		owner.dismissDialog();
	}
}
