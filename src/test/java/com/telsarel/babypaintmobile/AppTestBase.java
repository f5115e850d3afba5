package com.telsarel.babypaintmobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches the app as the program does, with the content server behind the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static final String[] SINGLETONS = { "Scenes.SceneManager", "kpsql.KPSqlBase", "kpsql.KCGroupSql",
			"kpsql.KCPicturesSql", "kpsql.KCSplashSql", "kpsql.RefreshGroupSql", "kpsql.RefreshPicturesSql",
			"utils.MyDialogUtil", "utils.MenuDialog", "utils.DrawingImage", "weibo.WeiboManager",
			"ResLoader.ResLoader", "../moreapp.MoreAppDataManager", "../moreapp.InstallBabyTingHelper",
			"../moreapp.resloader.ResLoader" };

	/** Dropped singletons stay reachable, so no finalizer (KPSqlBase closes the shared database) runs later. */
	private static final java.util.List<Object> DROPPED = new java.util.ArrayList<Object>();

	protected ActivityController<BabyPaintAty> controller;
	protected BabyPaintAty app;

	@Before
	public void startServer() throws Exception {
		// Singletons outlive a test in the shared sandbox; each test starts the program afresh.
		for (String name : SINGLETONS) {
			String cls = name.startsWith("../") ? "com.telsarel." + name.substring(3) : "com.telsarel.babypaintmobile." + name;
			for (Field f : Class.forName(cls).getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(cls)) {
					f.setAccessible(true);
					DROPPED.add(f.get(null));
					f.set(null, null);
				}
			}
		}
		com.telsarel.babypaintmobile.kpsql.KPSqlBase.database = null;
		ContentServer.startAsProxy(new File("stubs/contentserver/data"));
	}

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	/** Creates BabyPaintAty and runs it past the splash to the group scene (1007). */
	protected BabyPaintAty launch() {
		controller = Robolectric.buildActivity(BabyPaintAty.class).setup();
		app = controller.get();
		idle(1000);
		return app;
	}

	/** Runs the main looper for ms of its clock. */
	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** Runs the main looper and the engine clock until the condition holds (other threads work meanwhile). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
			idle(20);
			tick(0.02f);
		}
	}

	protected void tick(float seconds) {
		CCDirector.sharedDirector().tick(seconds);
	}

	protected CCScene scene() {
		return CCDirector.sharedDirector().getTopScene();
	}

	protected void tap(CCNode node) {
		CGRect box = node.getScreenBoundingBox();
		tapGL(box.origin.x + box.size.width / 2, box.origin.y + box.size.height / 2);
	}

	/** A touch down and up at a GL point (y up), through the GL view as a finger would. */
	protected void tapGL(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void touch(int action, float x, float y) {
		float screenY = CCDirector.sharedDirector().winSize().height - y;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, screenY, 0);
		app.glSurfaceView.dispatchTouchEvent(e);
		e.recycle();
		idle(10);
	}

	/** Pressing back after the 1.5 s window that onResume opens. */
	protected void back() throws Exception {
		Thread.sleep(1600);
		app.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		idle(10);
	}
}
