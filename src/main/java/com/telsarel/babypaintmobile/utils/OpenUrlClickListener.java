/*
 * Dismisses the owning dialog, then starts an ACTION_VIEW intent for the stored URL from
 * CCDirector.theApp, so the system picks the app that opens it.
 */
package com.telsarel.babypaintmobile.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

class OpenUrlClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;
	final String url;

	OpenUrlClickListener(MyDialogUtil dp, String url) {
		owner = dp;
		this.url = url;
	}

	public void onClick(View v) {
		owner.dismissDialog();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		CCDirector.theApp.startActivity(intent);
	}
}
