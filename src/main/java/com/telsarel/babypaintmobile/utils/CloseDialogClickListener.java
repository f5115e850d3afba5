/*
 * Routes a click on its view to the owner's dismissDialog, with no other state change.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

class CloseDialogClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;
	CloseDialogClickListener(MyDialogUtil dp)
	{
		owner=dp;
	}
	public void onClick(View v) {
		owner.dismissDialog();
	}
	
}
