package com.telsarel.babypaintmobile.utils;

import android.view.View;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.nodes.CCDirector;

class CancelDownloadClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	CancelDownloadClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View v) {
		// Closes the dialog before cancelling the download. theApp must be a BabyPaintAty or the
		// cast throws.
		owner.dismissDialog();
		BabyPaintAty baby = (BabyPaintAty)CCDirector.theApp;
		baby.getZipTask().cancel();
	}
}
