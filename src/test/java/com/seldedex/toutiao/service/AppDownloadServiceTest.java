/*
 * Sends AppDownloadService one intent per action and checks two effects: whether the download's
 * notification is still posted, and what the global download controller's tasks map holds. Each
 * intent carries internalStatusKey 7, so an entry of 7 under the id shows that the service passed
 * the status on.
 */
package com.seldedex.toutiao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seldedex.toutiao.config.AdManagerHolder;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = ctx.getSystemService(NotificationManager.class);
	/**
	 * The map comes from the shared TTAdManager, so it keeps its entries across tests, which is
	 * why each test clears it first.
	 */
	private final Map<Long, Integer> tasks = AdManagerHolder.get().getGlobalAppDownloadController(ctx).tasks;

	/** The download's notification is up, then the service gets the action for it. */
	private void start(int action, long id) {
		// The notification is posted first so a test can tell whether the service cancelled it.
		// The long id is cast to int as the notification id.
		nm.notify((int) id, new Notification());
		Intent intent = new Intent(ctx, AppDownloadService.class).putExtra("action", action).putExtra("id", id)
				.putExtra("internalStatusKey", 7);
		// Calls onCreate, then onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
	}

	private boolean shown(long id) {
		return shadowOf(nm).getNotification((int) id) != null;
	}

	@Test
	public void action3CancelsNotificationAndTellsController() {
		tasks.clear();
		start(3, 5L);
		assertFalse(shown(5L));
		assertEquals(Integer.valueOf(7), tasks.get(5L));
	}

	@Test
	public void otherActionsDoTheirPartOnly() {
		tasks.clear();
		// Action 0 only cancels the notification, and action 1 records the status and leaves the
		// notification up. Action 4 cancels the notification and removes the entry that id 2
		// added. Action 9 touches neither.
		start(0, 1L);
		assertFalse(shown(1L));
		assertTrue(tasks.isEmpty());
		start(1, 2L);
		assertTrue(shown(2L));
		assertEquals(Integer.valueOf(7), tasks.get(2L));
		start(4, 2L);
		assertFalse(shown(2L));
		assertTrue(tasks.isEmpty());
		start(9, 3L);
		assertTrue(shown(3L));
		assertTrue(tasks.isEmpty());
	}
}
