/*
 * Checks two helpers through Robolectric's toast shadow and main looper. ToastUtil shows its text
 * through one Toast that it reuses. WeakHandler delivers a message only while its callback is
 * still strongly reachable.
 */
package com.seldedex.toutiao.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.Toast;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
	@Test
	public void oneReusedToastShowsTheText() {
		ToastUtil.reset();
		// With a null context and no toast created yet, nothing is shown, so the count stays zero.
		ToastUtil.show(null, "lost");
		assertEquals(0, ShadowToast.shownToastCount());
		ToastUtil.show(RuntimeEnvironment.getApplication(), "hello");
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// Once a toast exists a null context is enough, and the same Toast object takes the new
		// text and duration instead of a new one being made.
		ToastUtil.show(null, "again", Toast.LENGTH_LONG);
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("again", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
	}

	@Test
	public void weakHandlerDeliversToLiveCallbackOnly() {
		List<Integer> got = new ArrayList<>();
		WeakHandler.MessageCallback live = m -> got.add(m.what);
		new WeakHandler(live).sendEmptyMessage(1);
		// Message 2 goes to a handler whose callback has already been collected, so only the live
		// callback's 1 arrives when the looper runs.
		orphanHandler(got).sendEmptyMessage(2);
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(1), got);
		// Keeps live reachable past the assertion; without it the collector could clear it before
		// the looper delivered message 1.
		Reference.reachabilityFence(live);
	}

	/** A handler whose callback nothing else holds, once the collector has taken it. */
	private static WeakHandler orphanHandler(List<Integer> got) {
		WeakHandler.MessageCallback cb = m -> got.add(m.what);
		WeakReference<Object> probe = new WeakReference<>(cb);
		WeakHandler handler = new WeakHandler(cb);
		cb = null;
		// Up to 50 collections are requested because System.gc is only a hint; the assertion below
		// fails the test if the callback survives them all.
		for (int i = 0; i < 50 && probe.get() != null; i++) {
			System.gc();
		}
		assertNull(probe.get());
		return handler;
	}
}
