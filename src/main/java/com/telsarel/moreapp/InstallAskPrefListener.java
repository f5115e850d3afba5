/*
 * Callback for the install prompt that records the user's answer in preferences. It then installs,
 * downloads or just creates the shortcut.
 */
package com.telsarel.moreapp;

/**
 * 安装询问框的回调
 * 
 */
class InstallAskPrefListener implements DialogInstallBabyTingAsk.InstallBabyTingAskListener {

	final InstallBabyTingHelper helper;

	InstallAskPrefListener(InstallBabyTingHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onInstall() {
		// The choice is saved before acting, so it persists even if the install or download fails.
		helper.prefs.edit().putBoolean("WantToInstall", true).commit();// 存储为同意
		if (helper.downloadedApkPath != null) {
			InstallBabyTingHelper.installApk(helper.downloadedApkPath, helper.activity);
		} else {
			// The shortcut is created only on the download path and on cancel, not when an APK
			// already exists.
			ShortCutUtil.createShortCut(helper.activity);
			helper.bindService();
		}
	}

	@Override
	public void onCancel() {
		// 存储为不同意
		helper.prefs.edit().putBoolean("WantToInstall", false).commit();
		ShortCutUtil.createShortCut(helper.activity);
	}

}
