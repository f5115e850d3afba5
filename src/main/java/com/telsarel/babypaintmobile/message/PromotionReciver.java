/*
 * Handles boot broadcasts and the repeating alarm set by PromotionService, and raises the
 * status-bar notification for pushed content. On an alarm with a network up and the hour between 8
 * and 19, it starts a MessageNc request through PostDataCmd, and that request's response calls
 * showNotification. It shares PromotionService's static lastRunTime and refreshDue fields. It also
 * shares the "com.telsarel.push" preferences: showNotification stores lastTime there, and the next
 * request sends it back.
 */
package com.telsarel.babypaintmobile.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.command.PostDataCmd;
import com.telsarel.babypaintmobile.netcontrol.MessageNc;

import org.cocos2d.nodes.CCDirector;

/**
 * Starts PromotionService at boot and handles the repeating "com.telsarel.push" alarm that the
 * service schedules.
 */
public class PromotionReciver extends BroadcastReceiver{
	private Context context = null;
	@Override
	public void onReceive(Context aContext, Intent intent) {
		// 开机时启动PromotionService；收到定时广播时检查推送消息
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			//启动PromotionService
			Intent serviceIntent = new Intent(aContext, PromotionService.class);
			aContext.startService(serviceIntent);
		} else if ("com.telsarel.push".equals(intent.getAction())) {
			this.context = aContext;
			if(isNetworkAvailable(aContext)){//如果当前网络可用
				postIfDaytime(aContext);
			}else{
				// 距上次检查超过三小时
				if(System.currentTimeMillis() >=  (PromotionService.lastRunTime + 10800000L)){
					// Example: if lastRunTime was 09:00 and an offline alarm arrives at 12:30,
					// more than 10800000 ms have passed and the flag is set. Nothing in this class
					// ever clears it.
					PromotionService.refreshDue = true;
				}
			}
		}
	}
	/**
	 * 检查是否具有网络可用
	 * @param aContext
	 * @return
	 */
	private boolean isNetworkAvailable(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo(); 
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
        // The check passes if the active network is connected or if the mobile network is
        // connected even when it is not the active one.
        if  (active != null && active.isConnected() ||
                mobile != null && mobile.isConnected()) { 
			return true; 
        } 
        else  
			return false;
        } 
	/**
	 * @Description : 如果当前时间是白天，发送更新心跳包
	 * @param aContext
	 */
	private void postIfDaytime(Context aContext) {           
	       Time time = new Time();
	       time.setToNow();
	       int hour = time.hour;
	       
	       // Both bounds are inclusive, so 19:59 still posts and 20:00 does not. Time uses the
	       // device's default time zone.
	       if (hour >= 8 && hour <= 19) {
		       SharedPreferences sp = aContext.getSharedPreferences("com.telsarel.push", Context.MODE_PRIVATE);
		       // Both values fall back to an empty string when the preference file lacks the key.
		       String appVersion = sp.getString("app_version", "");
		       String lastTime = sp.getString("lastTime", "");
	    	   new PostDataCmd(new MessageNc(this, aContext, appVersion, lastTime)).start();
	    	   // lastRunTime is stamped when the request starts, not when it succeeds, so a failed
	    	   // request still restarts the three-hour window checked in onReceive.
	    	   PromotionService.lastRunTime = System.currentTimeMillis();
	       } 
		}
	/**
	 * 展示系统通知。通知显示在系统状态栏。系统有推送，则展示推送内容。
	 * @param context 应用的context
	 * @param contentTitle 通知的标题
	 * @param contentText 通知的内容
	 * @param pushlasttime 回传给服务器的时间戳
	 */
	public static void showNotification(Context context, String contentTitle,
			String contentText, String pushlasttime) {

		int drawableId = R.drawable.icon;

		// When the app is in the foreground nothing happens, and pushlasttime is not stored, so
		// the next request sends the older lastTime again.
		if((CCDirector.theApp == null || BabyPaintAty.paused)){
			//表示程序没打开或者程序被挂起
			SharedPreferences sp = context.getSharedPreferences("com.telsarel.push",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("lastTime", pushlasttime);
			edit.commit();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification.Builder builder = new Notification.Builder(context).setSmallIcon(drawableId)
					.setTicker("宝贝涂涂看更新了！").setWhen(System.currentTimeMillis());
			Intent notificationIntent = new Intent(context, BabyPaintAty.class);
			notificationIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
			// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes
			// its extras on every notification.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
			// 设置通知选项
			Notification notification = builder.setContentTitle(contentTitle)
					.setContentText(contentText).setContentIntent(contentIntent).build();
			notification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
			// The notify id is the app_name resource id, so each new notification replaces the
			// previous one instead of stacking.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
	
			// 发出通知
			notificationManager.notify(R.string.app_name, notification);
		}
	}
}
