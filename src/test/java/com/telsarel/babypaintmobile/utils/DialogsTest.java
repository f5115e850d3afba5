/*
 * Opens dialog types through app.KPShowDialog on a launched activity and checks their content and
 * the effect of their buttons. The frame dialogs cover an image with no text, an update offer with
 * its url, messages with a remember checkbox, a single-button notice, and a cancel prompt that
 * stops the current zip task. The feedback form, picture preview and weibo share dialogs are
 * checked for layout and actions. show() keeps the latest dialog in the dialog field, which click,
 * visibility and assertFrame read. Some dialogs need state from earlier handler messages, such as
 * 1805 setting the zip task and 1002 loading pictures.
 */
package com.telsarel.babypaintmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.AppTestBase;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.netcontrol.Task;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends AppTestBase {
	private Dialog dialog;


	/** Launched, without the update check (1400) whose dialog 1303 would come in between. */
	private void start() {
		launch();
		app.getHandler().removeMessages(1400);
	}

	private void show(int type, Object param) {
		app.KPShowDialog(type, param);
		idle(10);
		dialog = ShadowDialog.getLatestDialog();
		// Failing here shows that the requested type opened no visible dialog.
		assertTrue(dialog.isShowing());
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
		idle(10);
	}

	private int visibility(int id) {
		return dialog.findViewById(id).getVisibility();
	}

	/** The frame dialog's message, its buttons shown, and its checkbox shown. */
	private void assertFrame(int message, int buttons, int checkbox) {
		assertEquals(app.getString(message), ((TextView) dialog.findViewById(R.id.dialog_frame_tvInfo)).getText().toString());
		// A count of 2 expects the negative button to be visible; any other count expects it GONE.
		// The checkbox argument is a View visibility constant compared as given.
		assertEquals(buttons == 2 ? View.VISIBLE : View.GONE, visibility(R.id.dialog_frame_btnnagative));
		assertEquals(checkbox, visibility(R.id.dialog_frame_checkboxlayout));
	}

	@Test
	public void frameDialogsShowTheirContentAndButtonsAct() throws Exception {
		start();
		show(1302, null);
		// Type 1302 shows its image resource and hides the text view.
		assertEquals(R.drawable.dialog_into_latest, shadowOf(((ImageView) dialog.findViewById(R.id.dialog_frame_ivInfo)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, visibility(R.id.dialog_frame_tvInfo));
		click(R.id.dialog_frame_btnposition);
		assertFalse(dialog.isShowing());

		Bundle update = new Bundle();
		update.putString("msg", "2.0");
		update.putString("url", "http://example.com/app.apk");
		// The bundle's msg becomes the text. The negative button just closes the dialog, while the
		// positive one opens an activity for url and then closes.
		show(1303, update);
		assertEquals("2.0", ((TextView) dialog.findViewById(R.id.dialog_frame_tvInfo)).getText().toString());
		click(R.id.dialog_frame_btnnagative);
		assertFalse(dialog.isShowing());
		show(1303, update);
		click(R.id.dialog_frame_btnposition);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals("http://example.com/app.apk", view.getDataString());
		assertFalse(dialog.isShowing());

		SharedPreferences share = app.getSharedPreferences("share", 0);
		show(1308, null);
		assertFrame(R.string.faildonload2, 1, View.VISIBLE);
		click(R.id.dialog_frame_btnposition);
		// Closing without ticking the box writes no "checkbox" key. Ticking it before closing
		// stores true.
		assertFalse(dialog.isShowing() || share.contains("checkbox"));
		show(1307, null);
		assertFrame(R.string.faildonload1, 1, View.VISIBLE);
		((CheckBox) dialog.findViewById(R.id.dialog_frame_checkbox)).setChecked(true);
		click(R.id.dialog_frame_btnposition);
		assertFalse(dialog.isShowing());
		assertTrue(share.getBoolean("checkbox", false));

		show(1310, null);
		assertFrame(R.string.download_file_deletion, 1, View.GONE);
		click(R.id.dialog_frame_btnposition);
		assertFalse(dialog.isShowing());

		PictureData pic = new PictureData();
		pic.groupId = 201;
		pic.zipUrl = "http://cdn.example/groups/201/none.zip";
		// Message 1805 gives the app a zip task for this picture; its URL is never served.
		// Confirming dialog 1311 sets the task's private cancelled flag, which is read by
		// reflection.
		app.getHandler().obtainMessage(1805, pic).sendToTarget();
		show(1311, null);
		assertFrame(R.string.download_cancel, 2, View.GONE);
		click(R.id.dialog_frame_btnnagative);
		assertFalse(dialog.isShowing());
		show(1311, null);
		click(R.id.dialog_frame_btnposition);
		assertFalse(dialog.isShowing());
		Field cancelled = Task.class.getDeclaredField("cancelled");
		cancelled.setAccessible(true);
		assertTrue(cancelled.getBoolean(app.getZipTask()));
	}

	@Test
	public void feedbackPictureAndWeiboDialogsShowTheirLayoutsAndButtonsAct() throws Exception {
		start();
		BabyPaintAty.pictureLoading = true;
		show(1305, null);
		// The submit button width is 146 times scaleFactor, truncated to int.
		assertEquals((int) (146 * BabyPaintAty.scaleFactor), dialog.findViewById(R.id.feedback_button_submit).getLayoutParams().width);
		assertTrue(dialog.findViewById(R.id.feedback_edit_input).isShown() && dialog.findViewById(R.id.feedback_edit_qq).isShown());
		click(R.id.feeddialog_btnreturn);
		// Returning closes the form and also clears pictureLoading.
		assertFalse(dialog.isShowing() || BabyPaintAty.pictureLoading);

		app.getHandler().obtainMessage(1002, 101, 0).sendToTarget();
		idle(1000);
		// The preview needs a real stored picture, so group 101 is loaded first and its first
		// picture is used.
		PictureData pic = (PictureData) app.getPicturesList().get(0);
		show(1316, pic);
		Bitmap shown = ((BitmapDrawable) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getBitmap();
		// The content background must match the loaded showPic bitmap, and the window is 768 times
		// scaleFactor wide. A touch anywhere closes it.
		assertTrue(shown.sameAs(FileUtils.loadPictureBitmap(pic, pic.showPic)));
		assertEquals((int) (768 * BabyPaintAty.scaleFactor), dialog.getWindow().getAttributes().width);
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(dialog.isShowing());

		app.getHandler().obtainMessage(1003, 0, 0).sendToTarget();
		idle(1000);
		show(1312, null);
		// The sina button closes the dialog. The qq button leaves it open, and its request is seen
		// when the server writes weibo/1/status.txt under its work directory.
		click(R.id.weibo_btn_sina);
		assertFalse(dialog.isShowing());
		show(1312, null);
		click(R.id.weibo_btn_qq);
		assertTrue(dialog.isShowing());
		waitFor(new File(ContentServer.workDir(), "weibo/1/status.txt")::exists);
	}
}
