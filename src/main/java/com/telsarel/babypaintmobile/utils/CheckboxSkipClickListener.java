/*
 * Saves "checkbox" = true to the private "share" preferences only if the owner's checkbox is
 * ticked, and dismisses the dialog after that either way.
 */
package com.telsarel.babypaintmobile.utils;

import android.content.Context;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

class CheckboxSkipClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	CheckboxSkipClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View v) {
		if (owner.isCheckBoxChecked()) {
			if (owner.preferences == null) {
				owner.preferences = CCDirector.theApp.getSharedPreferences("share",
						Context.MODE_PRIVATE);
				owner.preferencesEditor = owner.preferences.edit();
			}
			owner.preferencesEditor.putBoolean("checkbox", true);
			// commit writes synchronously before the dialog closes; an unticked box leaves the
			// stored value as it was.
			owner.preferencesEditor.commit();
		}
		owner.dismissDialog();

	}
}
