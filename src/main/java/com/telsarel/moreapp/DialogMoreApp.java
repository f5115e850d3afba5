/*
 * Reads the app list once from MoreAppDataManager when the dialog is built and shows it in a
 * ListView through MoreAppAdapter. A tap goes from MoreAppItemClickListener through
 * OpenAppRunnable to openApp.
 */
package com.telsarel.moreapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the apps of the more-app config; a tap opens the app, or its page.
 */
public class DialogMoreApp extends Dialog {

	final Activity activity;
	final List apps;
	final MoreAppAdapter adapter;

	public DialogMoreApp(Activity activity) {
		super(activity);
		this.activity = activity;
		apps = MoreAppDataManager.getInstance().getApps();
		adapter = new MoreAppAdapter(this);
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreAppItemClickListener(this));
		setContentView(listView);
	}

	static void openApp(MoreAppData data, Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(data.packageName);
		// A null launch intent means the package has no launchable activity on this device, so the
		// stored url is opened with ACTION_VIEW instead.
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.url));
		}
		activity.startActivity(intent);
	}
}
