/*
 * Drives the share and feedback flows end to end against the local content server, which records
 * uploads under weibo/<n>/ and feedback in feedback.txt in its work folder. The tests also check
 * the toasts the app shows. Each flow starts by tapping a scene sprite or pressing a dialog view,
 * then waits for the asynchronous outcome before reading what the server stored. A last test
 * checks that FileUtils.unzipFile stops at an entry that would land outside the zip's folder.
 */
package com.telsarel.babypaintmobile.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.NetTestBase;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.netcontrol.NetReceiver;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareFeedbackTest extends NetTestBase {
	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The grassland group's first picture in the paint scene, reached by the messages its taps send. */
	private PictureData openPicture() {
		launch();
		app.getHandler().obtainMessage(1002, 101, 0).sendToTarget();
		idle(10);
		app.getHandler().obtainMessage(1003, 0, 0).sendToTarget();
		idle(10);
		assertEquals(1003, app.getSceneId());
		return (PictureData) app.getPicturesList().get(0);
	}

	/** Weibo button, then the dialog's QQ or Sina button; waits for the toast it ends with. */
	private void share(int button) throws Exception {
		// The count is taken before the tap, so the wait below ends only on a toast that this
		// share causes.
		int toasts = ShadowToast.shownToastCount();
		tap(find(scene(), TextureKey.weiboImage));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void weiboShareUploadsTheSavedCompositeWithTheText() throws Exception {
		openPicture();
		share(R.id.weibo_btn_qq);
		assertEquals(app.getString(R.string.weibo_publish_success), ShadowToast.getTextOfLatestToast());
		// The server numbers uploads from 1 in a fresh work folder, so the first share lands in
		// weibo/1.
		File qq = new File(ContentServer.workDir(), "weibo/1");
		assertEquals(app.getString(R.string.weibo_default_input), read(new File(qq, "content.txt")));
		File[] pic = qq.listFiles((dir, name) -> name.endsWith(".png"));
		// The uploaded PNG must match, byte for byte, the file of the same name in the kids colour
		// folder.
		assertArrayEquals(Files.readAllBytes(new File(FileUtils.getKidsColorDir(), pic[0].getName()).toPath()),
				Files.readAllBytes(pic[0].toPath()));
		controller.pause().resume(); // onResume lifts the dialog's guard against a second share
		share(R.id.weibo_btn_sina);
		assertEquals(app.getString(R.string.weibo_publish_success), ShadowToast.getTextOfLatestToast());
		// The second button's upload is numbered 2 and carries its text as a status part, so it is
		// stored as status.txt.
		assertEquals(app.getString(R.string.weibo_default_input), read(new File(ContentServer.workDir(), "weibo/2/status.txt")));
	}

	@Test
	public void weiboShareOfABrokenPictureOnlySaysSo() throws Exception {
		openPicture().frontPic = "assets_dir_flg_missing.png";
		share(R.id.weibo_btn_qq);
		assertEquals(app.getString(R.string.weibo_picture_broken), ShadowToast.getTextOfLatestToast());
		// No weibo folder means no upload reached the server.
		assertFalse(new File(ContentServer.workDir(), "weibo").exists());
	}

	private static void press(View v) {
		// Dispatches a single ACTION_DOWN at (1,1); no up event follows.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void feedbackDialogPostsTextAndContactOnlyWithTextAndOnline() throws Exception {
		launch();
		tap(find(scene(), TextureKey.feedbackNormalImage));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText text = (EditText) dialog.findViewById(R.id.feedback_edit_input);
		View submit = dialog.findViewById(R.id.feedback_button_submit);
		press(submit);
		// With empty text, pressing submit shows no toast.
		assertNull(ShadowToast.getLatestToast());
		text.setText("多一些恐龙");
		((EditText) dialog.findViewById(R.id.feedback_edit_qq)).setText("12345678");
		press(submit);
		assertEquals(app.getString(R.string.feedback_sending), ShadowToast.getTextOfLatestToast());
		File stored = new File(ContentServer.workDir(), "feedback.txt");
		// The server appends the request info as one JSON line, so the wait ends once the file has
		// bytes.
		waitFor(() -> stored.length() > 0);
		JSONObject info = new JSONObject(read(stored));
		assertEquals("多一些恐龙", info.getString("feedback"));
		assertEquals("12345678", info.getString("qq"));
		NetReceiver.connected = false;
		text.setText("x");
		press(submit);
		assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		// Offline, the net error toast is shown and the typed text is left in place.
		assertEquals("x", text.getText().toString());
	}

	@Test
	public void unzipRefusesEntriesOutsideItsFolder() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile(), zip = new File(dir, "g1.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "a.png", "../g1X/b.png" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(1);
			}
		}
		try {
			FileUtils.unzipFile(zip);
			fail();
		} catch (IOException expected) {
		}
		// a.png comes first and is written into g1 before the second entry is refused, so the
		// refusal stops the unzip part way.
		assertTrue(new File(dir, "g1/a.png").isFile());
		assertFalse(new File(dir, "g1X").exists());
	}
}
