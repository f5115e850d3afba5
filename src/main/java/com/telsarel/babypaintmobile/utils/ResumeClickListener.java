/*
 * Clears BabyPaintAty.pictureLoading and then dismisses the owning dialog when its view is
 * clicked.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.View;

import com.telsarel.babypaintmobile.BabyPaintAty;

class ResumeClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	ResumeClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View v) {
		BabyPaintAty.pictureLoading = false;
		owner.dismissDialog();
	}
}
