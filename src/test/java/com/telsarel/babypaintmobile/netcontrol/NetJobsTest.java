/*
 * Exercises network jobs against a local ContentServer that serves stub data as the HTTP proxy.
 * The jobs are the add-more group refresh, a group's picture list with thumbnails, zip downloads,
 * and check-in with its version offer and splash downloads. Posts run on PostDataThread threads
 * and report back as handler messages, so tests call settle() or waitFor() before checking the
 * scene. launchWhileServerDown makes the startup refresh fail, so the add-more tap has to fetch by
 * itself. Where a test checks that files are written, it first deletes their directory under
 * /sdcard/KidsColor.
 */
package com.telsarel.babypaintmobile.netcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.TextView;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.NetTestBase;
import com.telsarel.babypaintmobile.Scenes.GroupScene;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.data.SplashData;
import com.telsarel.babypaintmobile.kpsql.KCPicturesSql;
import com.telsarel.babypaintmobile.kpsql.KCSplashSql;
import com.telsarel.babypaintmobile.kpsql.RefreshGroupSql;
import com.telsarel.babypaintmobile.kpsql.RefreshPicturesSql;
import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.babypaintmobile.utils.GroupItem;
import com.telsarel.babypaintmobile.utils.PicItemGroup;

import contentserver.ContentServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.TouchableSprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NetJobsTest extends NetTestBase {
	/** Waits until the app's posts have answered and their messages are handled. */
	private void settle() throws Exception {
		// Threads are found by class simple name. Once none is alive, every post has returned, and
		// idle then handles the messages they queued. This order matters, because idling first
		// could miss late replies.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("PostDataThread")));
		idle(10);
	}

	/** Stops the server; the proxy setting still names its port, where nothing answers now. */
	private static void serverDown() {
		// Saved before stop() and set back after it, so later connections keep targeting the same
		// host and port.
		String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
		ContentServer.stop();
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", port);
	}

	/** Launches over a stored group (or none) while the group refresh fails; then the server answers again. */
	private void launchWhileServerDown(GroupData stored) throws Exception {
		serverDown();
		controller = Robolectric.buildActivity(BabyPaintAty.class).setup();
		app = controller.get();
		// The stored group is saved before the looper runs, so queued startup work already sees
		// it.
		if (stored != null)
			RefreshGroupSql.getInstance().saveOrUpdateGroup(stored);
		// Lets startup work fail against the stopped server, and waits for its posts to end before
		// restarting. Otherwise a late startup reply could land after the restart.
		idle(1000);
		settle();
		ContentServer.startAsProxy(new File("stubs/contentserver/data"));
	}

	@Test
	public void addMoreShowsLoadingThenTheFetchedGroupsWithTypeIcons() throws Exception {
		launchWhileServerDown(null);
		TouchableSprite box = (TouchableSprite) find(scene(), TextureKey.boxImage);
		// Pressing on the box and releasing far away must clear the private isHoldOn flag, which
		// is read by reflection, without acting as a tap.
		touch(MotionEvent.ACTION_DOWN, box.getPosition().x, box.getPosition().y);
		touch(MotionEvent.ACTION_UP, 10, 300); // slid off the box
		Field held = TouchableSprite.class.getDeclaredField("isHoldOn");
		held.setAccessible(true);
		assertFalse(held.getBoolean(box));
		tap(box);
		// The tap switches to scene 1008 and shows progress1.png until the fetch answers.
		assertEquals(1008, app.getSceneId());
		assertNotNull(find(scene(), "progress1.png"));
		settle();
		List<GroupItem> items = all(scene(), GroupItem.class);
		// The four served groups are expected in this order, each with its type icon as the
		// texture of its first child.
		String[] icons = { "marine_group.png", "insect_group.png", "christmas_group.png", "grassland_group.png" };
		assertEquals(icons.length, items.size());
		for (int i = 0; i < icons.length; i++)
			assertSame(tex(icons[i]), texture(items.get(i).getChildren().get(0)));
		// The fetch succeeded, so even after 15 ticks no loading-failed image appears.
		tick(15);
		assertNull(find(scene(), TextureKey.loadingFailedImage));
	}

	@Test
	public void refreshFetchesOnlyGroupsNewerThanTheStoredOnesAndReplacesTheShownList() throws Exception {
		GroupData stored = new GroupData();
		stored.groupId = 202;
		stored.nativeGroupId = 102;
		stored.nameCh = "old";
		stored.lastTime = "2024-02-10 10:00:00";
		launchWhileServerDown(stored);
		tap(find(scene(), TextureKey.boxImage));
		// Before the reply, only the stored group is listed. Afterwards two newer groups are
		// added, and the stored record keeps its name at index 2 instead of being overwritten.
		assertEquals(1, all(scene(), GroupItem.class).size());
		settle();
		assertEquals(3, all(scene(), GroupItem.class).size());
		assertEquals("old", ((GroupData) app.getRefreshedGroupList().get(2)).nameCh);
	}

	@Test
	public void addMoreShowsNetFailedOfflineAndLoadingFailedWhenNothingAnswers() throws Exception {
		serverDown();
		launch();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService("connectivity");
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Without an active network the net-failed image appears at once. With the network back
		// but the server down, the loading-failed image appears only after 15 ticks.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(find(scene(), TextureKey.boxImage));
		assertNotNull(find(scene(), TextureKey.netFailedImage));
		back();
		shadowOf(cm).setActiveNetworkInfo(online);
		tap(find(scene(), TextureKey.boxImage));
		assertNull(find(scene(), TextureKey.loadingFailedImage));
		tick(15);
		assertNotNull(find(scene(), TextureKey.loadingFailedImage));
	}

	/** Launch, add-more, then the grassland group 201 (type 101, pictures 41-43). */
	private void openGroupPictures() throws Exception {
		launch();
		// Waits until the startup refresh has stored all four groups, so index 3 in the add-more
		// list is the grassland group. Then it waits for the three pictures to fill two rows.
		waitFor(() -> app.getRefreshedGroupList().size() == 4);
		tap(find(scene(), TextureKey.boxImage));
		tap(all(scene(), GroupItem.class).get(3));
		waitFor(() -> all(scene(), PicItemGroup.class).size() == 2);
	}

	@Test
	public void listedGroupShowsItsNewPicturesTwoPerRowAndLoadsThumbnails() throws Exception {
		FileUtils.deleteRecursively(new File("/sdcard/KidsColor/Res"));
		openGroupPictures();
		assertEquals(1009, app.getSceneId());
		List<PicItemGroup> rows = all(scene(), PicItemGroup.class);
		// Pictures are listed newest first, two per row: 43 and 42, then 41 with an empty second
		// slot.
		assertEquals(43, rows.get(0).picture1.id);
		assertEquals(42, rows.get(0).picture2.id);
		assertEquals(41, rows.get(1).picture1.id);
		assertNull(rows.get(1).picture2);
		// The listed pictures are stored under type 101, and each is no longer marked new once
		// shown.
		List stored = RefreshPicturesSql.getInstance().loadLatest(101);
		assertEquals(3, stored.size());
		for (Object p : stored)
			assertEquals(0, ((PictureData) p).isNew);
		// The loading image is gone once thumbnails arrive, and each thumbnail is saved under the
		// hash of its imgUrl.
		waitFor(() -> find(scene(), TextureKey.loadingImage) == null);
		for (Object p : stored)
			assertTrue(new File("/sdcard/KidsColor/Res/" + FileUtils.hashedFileName(((PictureData) p).imgUrl)).isFile());
	}

	@Test
	public void downloadButtonUnzipsPictureIntoItsGroupAndShowsCompleted() throws Exception {
		FileUtils.deleteRecursively(new File("/sdcard/KidsColor/MGroup/101"));
		openGroupPictures();
		GroupData grassland = null;
		// The last match wins. If group 101 is absent, grassland stays null and the next line
		// throws.
		for (Object g : app.getGroupList())
			grassland = ((GroupData) g).groupId == 101 ? (GroupData) g : grassland;
		// Setting state to 1 lets the check below show that the download resets it to 0.
		grassland.state = 1;
		PictureData pic = all(scene(), PicItemGroup.class).get(0).picture1;
		tap(find(scene(), TextureKey.downloadNormalImage));
		String done = app.getString(R.string.download_completed);
		// The download reports completion only through this toast, so the test waits for its text.
		waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		String zip = FileUtils.getGroupZipPath(pic);
		assertTrue(new File(zip).isFile());
		// The zip exists and its temp copy does not, so the download was renamed into place. Its
		// contents are unzipped into the group directory, and the picture is recorded by zipUrl.
		assertFalse(new File(zip + "temp").exists());
		assertTrue(new File(FileUtils.getGroupDirPath(pic), "pic43_a.png").isFile());
		assertTrue(KCPicturesSql.getInstance().hasRecord("zipUrl", pic.zipUrl));
		assertEquals(0, grassland.state);
		assertTrue(GroupScene.needsReload);
		assertSame(tex(TextureKey.downloadCompletedImage), texture(all(all(scene(), PicItemGroup.class).get(0),
				CCMenuItemImage.class).get(0)));
		// Message 1002 with argument 101 loads group 101's pictures, and the downloaded picture 43
		// comes first.
		app.getHandler().obtainMessage(1002, 101, 0).sendToTarget();
		idle(10);
		assertEquals(43, ((PictureData) app.getPicturesList().get(0)).id);
	}

	@Test
	public void checkInOffersTheNewerVersionAndStoresNewSplashes() throws Exception {
		FileUtils.deleteRecursively(new File("/sdcard/KidsColor/MSplash"));
		launch();
		// Gives the check-in sent at startup time to go out. Both splashes are stored and the
		// update dialog is filled in before the test checks them.
		idle(1500);
		waitFor(() -> KCSplashSql.getInstance().getSplashes().size() == 2
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_tvInfo) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("宝贝涂涂看 1.1 来了：新增四组图画。", ((TextView) dialog.findViewById(R.id.dialog_frame_tvInfo)).getText().toString());
		dialog.findViewById(R.id.dialog_frame_btnposition).performClick();
		assertEquals("http://api.example/download/KidsColor-1.1.apk", shadowOf(app).getNextStartedActivity().getDataString());
		for (Object s : KCSplashSql.getInstance().getSplashes())
			assertTrue(new File(((SplashData) s).imagePath).length() > 0);
	}

	@Test
	public void checkInParseReportsFailuresSkipsKnownSplashesAndOffersNoUpdateForType0() throws Exception {
		launch();
		CheckInNc nc = new CheckInNc();
		// An empty body queues message 1501, ret 101 queues no 1500, and ret 100 queues 1500.
		nc.parseResponse(in(""));
		assertTrue(app.getHandler().hasMessages(1501));
		nc.parseResponse(in("{\"ret\":\"101\"}"));
		assertFalse(app.getHandler().hasMessages(1500));
		SplashData known = new SplashData();
		known.splashId = 77;
		// Splash 77 is already in the app's list, so the response must not download it again: its
		// directory stays absent.
		app.getSplashList().add(known);
		FileUtils.deleteRecursively(new File("/sdcard/KidsColor/MSplash/77"));
		Dialog shown = ShadowDialog.getLatestDialog();
		nc.parseResponse(in("{\"ret\":\"100\",\"response_info\":{\"update_type\":0,\"msg\":\"m\",\"url\":\"u\","
				+ "\"splash\":[{\"id\":77,\"splash_url\":\"http://cdn.example/77.png\",\"start_time\":0,\"end_time\":9}]}}"));
		assertTrue(app.getHandler().hasMessages(1500));
		assertFalse(new File("/sdcard/KidsColor/MSplash/77").exists());
		idle(10);
		// With update_type 0 no new dialog opens, so the latest dialog is still the one from
		// before the parse.
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	private static InputStream in(String body) {
		return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void zipTaskRenamesItsTempFileOnlyWhenWhole() throws Exception {
		PictureData pd = new PictureData();
		pd.groupId = 102;
		pd.zipUrl = "http://server.example/groups/202/44.zip";
		File zip = new File(FileUtils.getGroupZipPath(pd)), temp = new File(zip + "temp");
		// A one-byte zip is already present. A whole download overwrites it, ends with the full
		// contentLength, leaves no temp file and reports onComplete last.
		Files.write(zip.toPath(), new byte[] { 1 });
		List<String> calls = new ArrayList<String>();
		PictureZipTask whole = task(pd, calls, false);
		whole.run();
		assertEquals(whole.contentLength, zip.length());
		assertFalse(temp.exists());
		assertEquals("onComplete", calls.get(calls.size() - 1));
		zip.delete();
		// Cancelling at the first progress leaves no zip, keeps a partial temp file shorter than
		// the whole, and reports onCancel. An unserved URL reports onError.
		task(pd, calls, true).run();
		assertFalse(zip.exists());
		assertTrue(temp.length() < whole.contentLength);
		assertEquals("onCancel", calls.get(calls.size() - 1));
		pd.zipUrl = "http://server.example/groups/202/missing.zip";
		task(pd, calls, false).run();
		assertEquals("onError", calls.get(calls.size() - 1));
	}

	/** A zip task reporting to calls; with cancel, it is cancelled at its first progress. */
	private PictureZipTask task(PictureData pd, List<String> calls, boolean cancel) {
		PictureZipTask t = new PictureZipTask(pd);
		// The proxy logs each observer call by method name. Returning null suits only methods with
		// void or object results; a primitive result would make the proxy throw.
		t.observer = (TaskObserver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { TaskObserver.class },
				(proxy, m, args) -> {
					calls.add(m.getName());
					if (cancel && m.getName().equals("onProgress"))
						((Task) args[0]).cancel();
					return null;
				});
		return t;
	}
}
