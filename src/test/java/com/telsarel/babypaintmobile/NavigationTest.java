/*
 * Tests back navigation: from pictures to groups by key or by the on-screen button, from painting
 * to pictures with the drawing saved, back ignored on the splash and just after resume, and the
 * exit dialog on the group scene. Scenes are reached by sending handler messages such as 1002 with
 * a group id and idling the looper so they are handled.
 */
package com.telsarel.babypaintmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.KeyEvent;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.Scenes.SceneManager;
import com.telsarel.babypaintmobile.coverflow.ReflectionImage;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.babypaintmobile.utils.MyDialogUtil;

import java.io.File;
import java.security.Permission;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTestBase {
	private void send(int what, int arg1) {
		// arg1 carries a group id or a picture position; idle(10) lets the main looper handle the
		// message before the test checks the result.
		app.getHandler().obtainMessage(what, arg1, 0).sendToTarget();
		idle(10);
	}

	@Test
	public void backKeyOnPicturesReturnsToGroups() throws Exception {
		launch();
		send(1002, 103);
		assertNotNull(app.findViewById(R.id.coverflow));
		back();
		assertEquals(1007, app.getSceneId());
		assertSame(SceneManager.getInstance().getGroupScene(), scene());
		assertNull(app.findViewById(R.id.coverflow));
		// Leaving the pictures scene must also remove the cover flow and empty ReflectionImage's
		// shared bitmap cache.
		assertTrue(ReflectionImage.bitmapCache.isEmpty());
	}

	@Test
	public void backButtonOfPicturesGoesBackWithoutTheSceneSound() throws Exception {
		launch();
		send(1002, 101);
		// Taken as the back button, this is the third child of the scene's first layer; the sleep
		// passes the 1.5 s window in which back is ignored after resume.
		CCNode button = scene().getChildren().get(0).getChildren().get(2);
		Thread.sleep(1600);
		tap(button);
		assertEquals(1007, app.getSceneId());
		// The last effect is the button sound, not a sound played for the scene it arrives at.
		assertEquals(R.raw.buttosound, SoundEngine.sharedEngine().getLastEffect());
	}

	@Test
	public void backFromPaintingSavesAndPutsTheCoverFlowBack() throws Exception {
		launch();
		send(1002, 101);
		PictureData p = (PictureData) app.getPicturesList().get(0);
		send(1003, 0);
		assertEquals(1003, app.getSceneId());
		assertNull(app.findViewById(R.id.coverflow));
		// The drawing goes under the group folder with the thumbnail name of the picture's zip,
		// and it must not exist until back is pressed.
		File drawing = new File(app.getFilesDir(), "101/" + FileUtils.getThumbnailPath(p.zipUrl));
		assertFalse(drawing.exists());
		PictureData zip = new PictureData(); // a picture download ends while painting
		zip.groupId = 102;
		zip.zipUrl = "http://server.example/groups/202/44.zip";
		// A download for another group ending while painting only raises a toast; waitFor gives
		// its thread time to finish.
		app.getHandler().obtainMessage(1805, zip).sendToTarget();
		waitFor(() -> app.getString(R.string.download_completed).equals(ShadowToast.getTextOfLatestToast()));
		back();
		assertEquals(1002, app.getSceneId());
		assertNotNull(app.findViewById(R.id.coverflow));
		assertTrue(drawing.exists());
	}

	@Test
	public void backIsIgnoredOnTheSplashAndRightAfterResume() throws Exception {
		controller = Robolectric.buildActivity(BabyPaintAty.class).setup();
		app = controller.get();
		// Sleeping past the 1.5 s window shows that back is refused on the splash for the scene
		// itself; onKeyDown still returns true and consumes the key.
		Thread.sleep(1600);
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(1001, app.getSceneId());
		idle(1000);
		send(1002, 101);
		// Pausing and resuming reopens the 1.5 s window, so the immediate back is ignored and the
		// pictures scene stays.
		controller.pause().resume();
		app.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1002, app.getSceneId());
	}

	@Test
	public void backOnGroupsAsksAndOkStoresPushChoiceAndExits() throws Exception {
		launch();
		back();
		assertEquals(1007, app.getSceneId());
		Dialog dialog = MyDialogUtil.getInstance().getDialog();
		assertTrue(dialog.isShowing());
		app.setPushAccepted(false);
		// Turns System.exit into a SecurityException so the test JVM keeps running; the empty
		// checkPermission allows everything else, and finally removes the manager.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.findViewById(R.id.dialog_frame_btnposition).performClick();
			fail();
		} catch (SecurityException e) {
			// The OK button exits with status 0, after closing the dialog and storing the push
			// choice that the lines below check.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertFalse(dialog.isShowing());
		assertFalse(app.getSharedPreferences("com.telsarel.push", 0).getBoolean("isAccept", true));
		assertTrue(app.isFinishing());
	}
}
