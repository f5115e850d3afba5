/*
 * When the owner's checkbox is ticked, stores "checkbox" = true in the private "share"
 * preferences, then dismisses the dialog in either case.
 */
package com.telsarel.babypaintmobile.utils;

import android.content.Context;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

class CheckboxConfirmClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	CheckboxConfirmClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View v) {
		if (owner.isCheckBoxChecked()) {
			// The preferences and their editor are created lazily on the owner and reused
			// afterwards, so later writes go through one shared editor.
			if (owner.preferences == null) {
				owner.preferences = CCDirector.theApp.getSharedPreferences("share", Context.MODE_PRIVATE);
				owner.preferencesEditor = owner.preferences.edit();
			}
			owner.preferencesEditor.putBoolean("checkbox", true);
			owner.preferencesEditor.commit();
		}
		owner.dismissDialog();
	}
}
