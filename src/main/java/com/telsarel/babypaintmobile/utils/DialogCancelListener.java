/*
 * Turns a cancel of any dialog it is attached to into a call to the owner's dismissDialog.
 */
package com.telsarel.babypaintmobile.utils;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final MyDialogUtil owner;

	DialogCancelListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onCancel(DialogInterface dialog) {
		owner.dismissDialog();
	}
}
