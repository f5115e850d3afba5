/*
 * One shared helper holds the activity, the prefs and the downloaded apk path, all set by init,
 * which both entry points call first. checkInstall asks only when BabyTing has no launch intent
 * and WantToInstall is not false. startFromShortCut launches BabyTing if it can; otherwise it asks
 * and marks the shortcut activity to finish when done. The bind, unbind and stop methods manage
 * MoreAppService through the application context, and stopDownload cancels the service's
 * downloader when there is one.
 */
package com.telsarel.moreapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telsarel.moreapp.downloadapk.BabyTingApkDownLoad;

import java.io.File;

/**
 * Asks to install BabyTing while it is not installed, downloads its apk through MoreAppService and
 * installs it.
 */
public class InstallBabyTingHelper {

	static final String BABYTING_PACKAGE = "com.example.babyting";

	private static InstallBabyTingHelper instance = null;

	Activity activity;
	SharedPreferences prefs;
	/**
	 * 已下载的apk路径, 没有则为null
	 */
	String downloadedApkPath;
	MoreAppService service;
	StartDownLoadListener downloadListener;
	boolean finishOnDone;
	private BabyTingServiceConnection connection;

	public static synchronized InstallBabyTingHelper getInstance() {
		if (instance == null) {
			instance = new InstallBabyTingHelper();
		}
		return instance;
	}

	/**
	 * @return BabyTing 的启动Intent, 未安装则为null
	 */
	private Intent init(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("MoreApp", Context.MODE_PRIVATE);
		// The prefs and the apk path are both reloaded on every init call, so the shared helper
		// picks up the current state on each entry.
		downloadedApkPath = BabyTingApkDownLoad.findDownloadedApk();
		return activity.getPackageManager().getLaunchIntentForPackage(BABYTING_PACKAGE);
	}

	public void checkInstall(Activity activity) {
		// init runs first in the condition, so prefs is set before it is read. A missing
		// WantToInstall counts as true.
		if (init(activity) == null && prefs.getBoolean("WantToInstall", true)) {
			// Clears whatever a shortcut start left in the shared helper, so this path neither
			// notifies the shortcut listener nor finishes anything.
			downloadListener = null;
			finishOnDone = false;
			new DialogInstallBabyTingAsk(activity, new InstallAskPrefListener(this)).show();
		}
	}

	void startFromShortCut(ShortCutActivity activity) {
		Intent launch = init(activity);
		if (launch != null) {
			activity.startActivity(launch);
			activity.finish();
		} else {
			downloadListener = new ShortCutStartListener(activity);
			finishOnDone = true;
			new DialogInstallBabyTingAsk(activity, new InstallAskFinishListener(this, true, activity)).show();
		}
	}

	public static void installApk(String apkPath, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	void bindService() {
		// Starting the service before binding to it keeps the service alive after unbind, until
		// stopService is called. The application context keeps both from being tied to the
		// activity.
		Context context = activity.getApplicationContext();
		Intent intent = new Intent(context, MoreAppService.class);
		context.startService(intent);
		connection = new BabyTingServiceConnection(this);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	void unbindService() {
		// This guard makes a second unbind, or an unbind without a bind, do nothing.
		if (connection != null) {
			activity.getApplicationContext().unbindService(connection);
			connection = null;
		}
	}

	void stopService() {
		// Unbinding comes first, because a service bound with BIND_AUTO_CREATE does not stop while
		// that binding remains.
		unbindService();
		Context context = activity.getApplicationContext();
		context.stopService(new Intent(context, MoreAppService.class));
		service = null;
	}

	public void stopDownload() {
		// Does nothing when no service is connected or no download has been created.
		if (service != null && service.downloader != null) {
			service.downloader.cancel();
		}
	}

	public interface StartDownLoadListener {
		void onStartDownLoad(boolean finishOnDone);
	}
}
