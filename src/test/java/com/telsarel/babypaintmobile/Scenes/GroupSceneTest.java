/*
 * Tests the group scene: its slide-in with the locomotive item first and one item per group, the
 * music and update check, the sound toggle, and opening a group's pictures in the cover flow. It
 * also covers a thumbnail that loads later, and how the scroll layer tells taps from drags and
 * springs back into range. Items are the children of the scroll layer's child 1. Gestures go
 * through AppTestBase.touch at the fixed height Y, so they cross the items.
 */
package com.telsarel.babypaintmobile.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.AppTestBase;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.coverflow.CoverFlow;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.kpsql.KCPicturesSql;
import com.telsarel.babypaintmobile.utils.FileUtils;

import java.io.File;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GroupSceneTest extends AppTestBase {
	GroupScene groupScene;

	@Before
	public void unmute() {
		SoundEngine.sharedEngine().unmute();
	}

	private List<CCNode> items() {
		groupScene = (GroupScene) scene();
		// Also stores the top scene in groupScene, which the tests read afterwards.
		return groupScene.scrollLayer.getChild(1).getChildren();
	}

	private CCSprite child(CCNode n, int i) {
		return (CCSprite) n.getChildren().get(i);
	}

	@Test
	public void groupSceneSlidesInWithOneItemPerGroup() throws Exception {
		launch();
		List<CCNode> items = items();
		assertEquals(1007, groupScene.sceneId);
		// The scroll layer starts one screen long side to the right with touch off; after one
		// second of ticks it has slid to 0 and accepts touches.
		assertEquals(BabyPaintAty.screenLongSide, groupScene.scrollLayer.getPosition().x, 0);
		assertFalse(groupScene.scrollLayer.isTouchEnabled());
		// Five items: the locomotive image, then one per group with its group image as child 0 and
		// a new.png badge as child 1.
		assertEquals(5, items.size());
		assertSame(CCTextureCache.sharedTextureCache().addImage(TextureKey.locomotiveGroupImage),
				((CCSprite) items.get(0)).getTexture());
		for (int i = 1; i < 5; i++) {
			GroupData g = (GroupData) app.getGroupList().get(i - 1);
			// substring(15) drops the first 15 characters of imgUrl to give the texture key the
			// scene loaded.
			assertSame(CCTextureCache.sharedTextureCache().addImage(g.imgUrl.substring(15)), child(items.get(i), 0).getTexture());
			assertSame(CCTextureCache.sharedTextureCache().addImage("new.png"), child(items.get(i), 1).getTexture());
		}
		assertEquals(R.raw.music, SoundEngine.sharedEngine().getPlayingSound());
		// 1400 is queued here with a network present, while offlineStartSchedulesNoUpdateCheck
		// shows it absent without one.
		assertTrue(app.getHandler().hasMessages(1400));
		tick(1f);
		assertEquals(0, groupScene.scrollLayer.getPosition().x, 0);
		assertTrue(groupScene.scrollLayer.isTouchEnabled());
		// The refreshed group list fills from another thread, so this waits for it.
		waitFor(() -> !app.getRefreshedGroupList().isEmpty());
	}

	@Test
	public void offlineStartSchedulesNoUpdateCheck() {
		controller = Robolectric.buildActivity(BabyPaintAty.class).setup();
		app = controller.get();
		// The network is removed after setup but before the looper runs on, which is already
		// enough to keep 1400 from being queued.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		idle(1000);
		assertEquals(1007, app.getSceneId());
		assertFalse(app.getHandler().hasMessages(1400));
	}

	@Test
	public void soundButtonTogglesMute() throws Exception {
		launch();
		items();
		// The root layer's child 3 is the sound menu; its item 0 shows while sound is on and item
		// 1 while muted.
		CCMenu menu = (CCMenu) groupScene.rootLayer.getChildren().get(3);
		CCNode on = menu.getChildren().get(0), off = menu.getChildren().get(1);
		tap(on);
		assertTrue(SoundEngine.sharedEngine().isMute());
		assertTrue(off.getVisible() && !on.getVisible());
		tap(off);
		assertFalse(SoundEngine.sharedEngine().isMute());
		assertTrue(on.getVisible() && !off.getVisible());
		// While pictureLoading is set, a tap on the sound button leaves the mute state unchanged.
		BabyPaintAty.pictureLoading = true;
		tap(on);
		assertFalse(SoundEngine.sharedEngine().isMute());
	}

	@Test
	public void tappingAGroupOpensItsPicturesInTheCoverFlow() throws Exception {
		launch();
		tick(1f);
		tap(items().get(2));
		assertEquals(1002, app.getSceneId());
		assertTrue(scene() instanceof PictureScene);
		// Item 2 is the second group, so group list entry 1 is the one whose state becomes 1 once
		// it is opened.
		assertEquals(1, ((GroupData) app.getGroupList().get(1)).state);
		CoverFlow flow = (CoverFlow) app.findViewById(R.id.coverflow);
		assertEquals(10, flow.getAdapter().getCount());
		for (Object p : app.getPicturesList())
			assertEquals(102, ((PictureData) p).groupId);
		assertEquals(120 + 30, bitmapOf((ImageView) flow.getSelectedView()).getHeight());
	}

	private Bitmap bitmapOf(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void missingThumbnailShowsLoadingUntilDownloaded() throws Exception {
		launch();
		PictureData p = new PictureData();
		p.id = 41;
		p.groupId = 101;
		p.imgUrl = "http://res.example/groups/201/41/pic41.png";
		// A null lastTime puts this picture at the end of the group's list, which the check on
		// position last relies on.
		p.lastTime = null; // listed last
		// With the cached file deleted under its hashed name, the adapter first returns a 144 px
		// wide placeholder, then a 24 px wide image once the download changes its data set.
		new File("/sdcard/KidsColor/Res/" + FileUtils.hashedFileName(p.imgUrl)).delete();
		KCPicturesSql.getInstance().insertPicture(p);
		tick(1f);
		tap(items().get(1));
		CoverFlow flow = (CoverFlow) app.findViewById(R.id.coverflow);
		boolean[] changed = { false };
		flow.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changed[0] = true;
			}
		});
		int last = flow.getAdapter().getCount() - 1;
		assertEquals(41, ((PictureData) app.getPicturesList().get(last)).id);
		assertEquals(144, bitmapOf((ImageView) flow.getAdapter().getView(last, null, flow)).getWidth());
		waitFor(() -> changed[0]);
		assertEquals(24, bitmapOf((ImageView) flow.getAdapter().getView(last, null, flow)).getWidth());
	}

	@Test
	public void scrollLayerTellsTapsFromDragsAndKeepsItsContentInRange() throws Exception {
		launch();
		tick(1f);
		CCNode content = items().get(0).getParent();
		// max is the lowest x the content may reach: the screen long side minus the summed widths
		// of the items.
		float max = BabyPaintAty.screenLongSide - contentWidth(content);
		// The finger travels 150 px left from 300, but the content ends near -100/3 - 50 ≈ -83.3
		// from 0, and the gesture counts as a drag, so no scene opens.
		drag(300, 200, 150);
		assertEquals(1007, app.getSceneId());
		assertEquals(-100 / 3f - 50, content.getPosition().x, 0.1f);
		// A drag 300 px left pushes past max; half a second of ticks brings the content back to
		// max.
		drag(300, 0, 0);
		tick(0.5f);
		assertEquals(max, content.getPosition().x, 0.1f);
		// A drag 400 px right overshoots the start, and the content springs back to 0.
		drag(100, 300, 500);
		tick(0.5f);
		assertEquals(0, content.getPosition().x, 0.1f);
		// A quick 10 px move between down and up stays on the group scene.
		touch(MotionEvent.ACTION_DOWN, 300, Y);
		touch(MotionEvent.ACTION_MOVE, 310, Y);
		touch(MotionEvent.ACTION_UP, 310, Y);
		assertEquals(1007, app.getSceneId());
		tick(0.5f);
		// Five 8 px moves spaced by 100 ms of looper time, 40 px in all, are still treated as a
		// drag.
		touch(MotionEvent.ACTION_DOWN, 450, Y);
		for (int x = 458; x <= 490; x += 8) {
			idle(100);
			touch(MotionEvent.ACTION_MOVE, x, Y);
		}
		touch(MotionEvent.ACTION_UP, 490, Y);
		assertEquals(1007, app.getSceneId());
		tick(0.5f);
		// A slow 5 px move ending at 455 counts as a tap and opens the item under it, group 102.
		touch(MotionEvent.ACTION_DOWN, 450, Y);
		idle(100);
		touch(MotionEvent.ACTION_MOVE, 455, Y);
		idle(100);
		touch(MotionEvent.ACTION_UP, 455, Y);
		assertEquals(1002, app.getSceneId());
		assertEquals(102, ((PictureData) app.getPicturesList().get(0)).groupId);
	}

	private int contentWidth(CCNode content) {
		int w = 0;
		for (CCNode n : content.getChildren())
			w += n.getBoundingBox().size.width;
		return w;
	}

	static final float Y = 150; // across the items

	private void drag(float x0, float x1, float x2) {
		touch(MotionEvent.ACTION_DOWN, x0, Y);
		touch(MotionEvent.ACTION_MOVE, x1, Y);
		touch(MotionEvent.ACTION_MOVE, x2, Y);
		touch(MotionEvent.ACTION_UP, x2, Y);
	}
}
