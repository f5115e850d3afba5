/*
 * Keeps a repeating RTC_WAKEUP alarm that sends the "com.telsarel.push" broadcast to
 * PromotionReciver. The first broadcast fires at once and the rest follow every six hours while
 * the service lives. Its static fields are shared with PromotionReciver: lastRunTime records the
 * last check and refreshDue marks an overdue one.
 */
package com.telsarel.babypaintmobile.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PromotionService extends Service{
	/**
	 * 上次检查推送的时间
	 */
	public static long lastRunTime = 0;

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;

	public static boolean refreshDue = false;
	
	public PromotionService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it runs only when started, as PromotionReciver does at
		// boot.
		return null;
	}
	@Override
	public void onCreate() {
		alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		//一个PendingIntent传给AlarmManager，AlarmManager重复执行该intent
		Intent intent = new Intent(this, PromotionReciver.class);
		intent.setAction("com.telsarel.push");
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 71303168);
		
		//程序启动的时候，第一次时间也刷新一下
		lastRunTime = System.currentTimeMillis();
		//设置定时启动，每六小时一次
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 21600000L, alarmIntent);
	}
	@Override
	public void onDestroy() {
		//每当服务被关闭的时候，都取消alarm
		if (alarmManager != null && alarmIntent != null) {
            // Cancelling with the same PendingIntent stops further broadcasts. The static fields
            // keep their values.
            alarmManager.cancel(alarmIntent);
            super.onDestroy();
        } else {
            super.onDestroy();
        }
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
