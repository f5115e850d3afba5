/*
 * Tests the push path through broadcasts on the Robolectric application. A boot broadcast starts
 * PromotionService, whose alarm fetches a message, and PromotionReciver posts it as a notification
 * only while the activity is paused. Requests are also gated by hour of day, and a long offline
 * spell marks a refresh as due. at() moves the clock to an hour of today, push() sends the push
 * action and lets its work run, and latestNotification() reads the shadow NotificationManager.
 * Static fields in PromotionService and NetReceiver carry state across broadcasts, so tests reset
 * them before pushing.
 */
package com.telsarel.babypaintmobile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.telsarel.babypaintmobile.NetTestBase;
import com.telsarel.babypaintmobile.netcontrol.NetReceiver;

import java.util.Calendar;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PushTest extends NetTestBase {
	private final Application context = RuntimeEnvironment.getApplication();
	private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * Only the hour changes; the date, minutes and seconds stay at the current time.
	 */
	private static void at(int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	private void push() {
		context.sendBroadcast(new Intent("com.telsarel.push"));
		idle(10);
	}

	private Notification latestNotification() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null instead of throwing when nothing has been posted yet, which lets waitFor
		// poll it.
		return shadowOf(nm).size() == 0 ? null : shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void bootStartsTheServiceWhoseAlarmFetchesAndNotifiesAMessage() throws Exception {
		CCDirector.theApp = null;
		// Hour 10 lies inside the 8 to 19 window checked below, so the alarm's fetch is allowed.
		at(10);
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle(10);
		assertEquals(PromotionService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
		// Robolectric only records a started service, so the test creates it by hand to get the
		// alarm scheduled.
		Robolectric.buildService(PromotionService.class).create();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Fires the alarm's PendingIntent directly. The fetch answers later, so the test waits for
		// the notification.
		shadowOf(am).getNextScheduledAlarm().operation.send();
		waitFor(() -> latestNotification() != null);
		assertEquals("新的图画上线了，快来涂颜色吧！", shadowOf(latestNotification()).getContentText());
		// The fetched message's time is stored under lastTime in the push preferences.
		assertEquals("2024-05-01 09:00:00", context.getSharedPreferences("com.telsarel.push", 0).getString("lastTime", ""));
	}

	@Test
	public void notificationOnlyWhileTheAppIsPaused() {
		launch();
		// While the activity is resumed this call posts nothing. After pause() the same call posts
		// and records the time.
		PromotionReciver.showNotification(app, "t", "m", "2024-07-01 00:00:00");
		assertEquals(null, latestNotification());
		controller.pause();
		PromotionReciver.showNotification(app, "t", "m", "2024-07-01 00:00:00");
		assertEquals("m", shadowOf(latestNotification()).getContentText());
		assertEquals("2024-07-01 00:00:00", context.getSharedPreferences("com.telsarel.push", 0).getString("lastTime", ""));
	}

	@Test
	public void messageIsRequestedOnlyFromEightToNineteenHours() {
		// Hours 7 and 20 fall outside and 8 and 19 inside, so the window includes both ends.
		// Resetting lastRunTime to 0 makes a nonzero value show that a request ran.
		for (int hour : new int[] { 7, 8, 19, 20 }) {
			at(hour);
			PromotionService.lastRunTime = 0;
			push();
			assertEquals("hour " + hour, hour >= 8 && hour <= 19, PromotionService.lastRunTime != 0);
		}
	}

	@Test
	public void offlineForThreeHoursSetsRefreshDue() {
		// With no active network and mobile disconnected, the device reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		PromotionService.refreshDue = false;
		// 10800000 ms is three hours. The last run is placed one minute short of that, so the
		// first push leaves refreshDue false. Taking off 61 s more puts it one second past three
		// hours, and the second push sets it.
		PromotionService.lastRunTime = System.currentTimeMillis() - 10800000L + 60000;
		push();
		assertFalse(PromotionService.refreshDue);
		PromotionService.lastRunTime -= 61000;
		push();
		assertTrue(PromotionService.refreshDue);
	}

	@Test
	public void connectivityBroadcastUpdatesConnected() {
		// Keeps the default network so that it can be restored after the offline broadcast.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertFalse(NetReceiver.connected);
		shadowOf(cm).setActiveNetworkInfo(online);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(10);
		assertTrue(NetReceiver.connected);
	}
}
