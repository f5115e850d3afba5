/*
 * Clients bind and call startDownload through KPBinder. Only the first call creates a downloader
 * and a thread; later calls find downloader set and start nothing. Progress callbacks redraw the
 * ongoing notification. Finish, cancel and error go to MoreAppServiceHandler as message 100, which
 * carries the apk path, or as message 101.
 */
package com.telsarel.moreapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.argt.ertongyouxile.R;
import com.telsarel.moreapp.downloadapk.ApkDownLoadListener;
import com.telsarel.moreapp.downloadapk.BabyTingApkDownLoad;

/**
 * Downloads the BabyTing apk with a progress notification (id 1000).
 */
public class MoreAppService extends Service implements ApkDownLoadListener {

	NotificationManager notificationManager;
	BabyTingApkDownLoad downloader;
	private MoreAppServiceHandler handler;
	private final KPBinder binder = new KPBinder();

	public class KPBinder extends Binder {
		public MoreAppService getService() {
			return MoreAppService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The handler uses the main looper, so finish and failure reports sent from the download
		// thread are handled on the main thread.
		handler = new MoreAppServiceHandler(this, getMainLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void startDownload() {
		if (downloader == null) {
			downloader = new BabyTingApkDownLoad(this);
			new ApkDownloadThread(this).start();
		}
	}

	@Override
	public void apkDownLoadStart(Object obj) {
		// Start posts the notification with 0 of 0, which Notification.Builder treats as no
		// progress bar.
		apkDownLoadProgress(0, 0, obj);
	}

	@Override
	public void apkDownLoadProgress(long done, long total, Object obj) {
		// Done and total are cast to int for setProgress, so values must stay at or below 2^31-1
		// to keep their meaning.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon).setContentTitle("宝贝听")
				.setProgress((int) total, (int) done, false).setOngoing(true).build();
		notificationManager.notify(1000, notification);
	}

	@Override
	public void apkDownLoadFinish(String apkPath) {
		handler.obtainMessage(100, apkPath).sendToTarget();
	}

	@Override
	public void apkDownLoadCancel(Object obj) {
		handler.sendEmptyMessage(101);
	}

	@Override
	public void apkDownLoadErr(Object err) {
		handler.sendEmptyMessage(101);
	}
}
