/*
 * Callback for the install prompt: it installs an APK that is already downloaded, or starts the
 * download. Either way it can close the given activity.
 */
package com.telsarel.moreapp;

import android.app.Activity;

/**
 * 安装询问框的回调
 * 
 */
class InstallAskFinishListener implements DialogInstallBabyTingAsk.InstallBabyTingAskListener {

	final InstallBabyTingHelper helper;
	final boolean finishAfter;
	final Activity activity;

	InstallAskFinishListener(InstallBabyTingHelper helper,
			boolean finishAfter, Activity activity) {
		this.helper = helper;
		this.finishAfter = finishAfter;
		this.activity = activity;
	}

	@Override
	public void onInstall() {
		// With no downloaded file, binding the service starts the download, and the activity is
		// left open.
		if (helper.downloadedApkPath != null) {
			InstallBabyTingHelper.installApk(helper.downloadedApkPath, helper.activity);
			if (finishAfter) {
				activity.finish();
			}
		} else {
			helper.bindService();
		}
	}

	/**
	 * Cancelling only closes the activity when finishAfter is set.
	 */
	@Override
	public void onCancel() {
		if (finishAfter) {
			activity.finish();
		}
	}

}
