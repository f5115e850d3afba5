/*
 * Tests the paint scene: opening a picture from group 101's cover flow, picking colour bands,
 * filling a region at most once per half second, switching sand and pen modes, saving the drawing
 * and a composite image, clearing after a confirm dialog, and showing the finished example.
 * openPicture launches the app, sends 1002, taps the centred cover and ticks one second. The pixel
 * helpers read DrawingImage as a 720×600 array with y counted upward. Native graphics mode gives
 * real bitmap pixels and PNG coding, which the pixel comparisons need.
 */
package com.telsarel.babypaintmobile.Scenes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.AppTestBase;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.coverflow.CoverFlow;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.kpsql.KCPicturesSql;
import com.telsarel.babypaintmobile.utils.DrawingImage;
import com.telsarel.babypaintmobile.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintSceneTest extends AppTestBase {
	static final int RED = 0xFFE53935;
	PaintScene paint;

	/** Offline (no update dialog), with the flags a fresh process starts with (static, shared by tests). */
	@Before
	@After
	public void freshFlags() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		GroupScene.currentGroupId = -1;
		PaintScene.sandMode = true;
		PaintScene.actionPending = PaintScene.updating = BabyPaintAty.pictureLoading = false;
		SoundEngine.sharedEngine().unmute();
	}

	/** Sends 1002 for group 101, as the group scene does. */
	private CoverFlow showGroup() {
		app.getHandler().obtainMessage(1002, 101, 0).sendToTarget();
		idle(1000);
		return (CoverFlow) app.findViewById(R.id.coverflow);
	}

	/** Taps the centred cover-flow item; returns its picture. */
	private PictureData tapCentred(CoverFlow flow) {
		View v = flow.getSelectedView();
		// The touch lands on the middle of the selected view, in the cover flow's own coordinates.
		float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		PictureData pd = (PictureData) app.getPicturesList().get(flow.getSelectedItemPosition());
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up follows down by 50 ms at the same spot, so the cover flow sees a tap; idle(500) lets
		// the scene change run.
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(500);
		return pd;
	}

	private PictureData openPicture() {
		launch();
		PictureData pd = tapCentred(showGroup());
		paint = (PaintScene) scene();
		tick(1);
		return pd;
	}

	private float bandY(int band) {
		// The palette's scaled height is split into 12 equal bands, and band b is centred (b +
		// 0.5)/12 of that height above the sprite's y; e.g. band 7 sits 7.5/12 of the way up.
		return paint.paletteSprite.getPosition().y + (band + 0.5f) * paint.paletteSprite.getHeight() * BabyPaintAty.scaleFactor / 12;
	}

	/** A tap on the drawing at image point (x, y), y up. */
	private void paintAt(int x, int y) {
		CGPoint p = paint.drawingSprite.getPosition();
		// The half pixel aims at the centre of image pixel (x, y), and the offset is scaled from
		// image pixels to GL points.
		tapGL(p.x + (x + 0.5f) * BabyPaintAty.scaleFactor, p.y + (y + 0.5f) * BabyPaintAty.scaleFactor);
	}

	private int[] drawing() {
		Bitmap b = DrawingImage.getInstance().toBitmap();
		int[] px = new int[720 * 600];
		b.getPixels(px, 0, 720, 0, 0, 720, 600);
		return px;
	}

	/** The pixel at image point (x, y), y up. */
	private static int at(int[] px, int x, int y) {
		// Bitmap rows run top down, so image row y is bitmap row 599 - y; e.g. y 300 reads row
		// 299, matching the getPixel(360, 299) checks below.
		return px[(599 - y) * 720 + x];
	}

	/** 0 outside the picture's black ring, 1 on it, 2 inside it. */
	private static int where(int x, int y) {
		// Distance from the image centre (359.5, 299.5): e.g. (360, 300) is about 0.7 away and
		// gives 2, while (20, 20) is about 439.7 away and gives 0.
		double d = Math.hypot(x - 359.5, y - 299.5);
		return d >= 200 ? 0 : d >= 194 ? 1 : 2;
	}

	private static Bitmap decode(File f) throws Exception {
		return BitmapFactory.decodeStream(new FileInputStream(f));
	}

	private static CCTexture2D tex(String name) {
		return CCTextureCache.sharedTextureCache().addImage(name);
	}

	/** show, save, clean, weibo from the top. */
	private void tapTool(int fromTop) {
		// fromTop 0 (show) maps to child 3 and 1 (save) to child 2.
		tap(paint.toolMenu.getChildren().get(3 - fromTop));
	}

	private CCNode modeButton() {
		// The mode button is the visible item of the first menu in the scene layer other than the
		// tool menu; its items swap visibility when the mode changes.
		for (CCNode menu : paint.sceneLayer.getChildren())
			if (menu instanceof CCMenu && menu != paint.toolMenu)
				for (CCNode item : menu.getChildren())
					if (item.getVisible())
						return item;
		return null;
	}

	private File savedDrawing(PictureData pd) {
		// Saved drawings are named pic with the id negated, so picture -3 is saved as pic3.png in
		// folder 101.
		return new File(app.getFilesDir(), "101/pic" + -pd.id + ".png");
	}

	@Test
	public void tappingCentredPictureOpensPaintScene() throws Exception {
		PictureData pd = openPicture();
		assertEquals(1003, app.getSceneId());
		// The opened drawing equals the picture's _a asset, so nothing is painted on it yet.
		Bitmap base = BitmapFactory.decodeStream(app.getAssets().open("pic" + -pd.id + "_a.png"));
		assertTrue(DrawingImage.getInstance().toBitmap().sameAs(base));
		assertNull(app.findViewById(R.id.coverflow));
	}

	@Test
	public void pictureWithMissingFilesIsDeleted() throws Exception {
		launch();
		PictureData pd = new PictureData();
		pd.id = 777;
		pd.groupId = 101;
		// The far-future lastTime places the picture at position 0, where setSelection(0) centres
		// it, as the id check below confirms.
		pd.lastTime = "2099-01-01 00:00:00";
		pd.zipUrl = "http://res.example/t2/gone.zip";
		pd.imgUrl = "http://res.example/t2/gone.png";
		pd.paintPic = "http://res.example/t2/gone_a.png";
		pd.frontPic = "http://res.example/t2/gone_b.png";
		KCPicturesSql.getInstance().saveOrUpdatePicture(pd);
		File dir = new File(FileUtils.getGroupDirPath(pd));
		dir.mkdirs();
		new File(dir, "gone.png").createNewFile(); // its drawing files and its zip are missing
		// A saved drawing for the picture also exists, and it must be deleted with the rest.
		File saved = new File(app.getFilesDir(), "101/" + FileUtils.getThumbnailPath(pd.zipUrl));
		saved.getParentFile().mkdirs();
		saved.createNewFile();
		CoverFlow flow = showGroup();
		flow.setSelection(0);
		idle(500);
		assertEquals(777, tapCentred(flow).id);
		assertEquals(1002, app.getSceneId());
		assertFalse(KCPicturesSql.getInstance().existsPicture(777));
		assertFalse(dir.exists() || saved.exists());
		// Once 777 is gone the list is back to the group's 10 pictures, and a dialog says the
		// files were deleted.
		assertEquals(10, app.getPicturesList().size());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(app.getString(R.string.download_file_deletion),
				((TextView) d.findViewById(R.id.dialog_frame_tvInfo)).getText().toString());
	}

	@Test
	public void touchingPaletteSelectsBand() {
		openPicture();
		for (int band = 0; band < 12; band++) {
			// Pressing a band selects frame band + 1 and moves the frame sprite onto it at once,
			// before any tick.
			touch(MotionEvent.ACTION_DOWN, 750, bandY(band));
			assertEquals(band + 1, paint.currentFrame);
			assertEquals(bandY(band), paint.frameSprite.getPosition().y, 0.01f);
			touch(MotionEvent.ACTION_UP, 750, bandY(band));
		}
		tick(3);
		touch(MotionEvent.ACTION_DOWN, 750, bandY(2));
		// Dragging from band 2 to band 7 moves the selection with the finger, while the sound, the
		// z texture and the ray effect come only on release.
		touch(MotionEvent.ACTION_MOVE, 750, bandY(7));
		assertEquals(8, paint.currentFrame);
		assertEquals(bandY(7), paint.frameSprite.getPosition().y, 0.01f);
		assertFalse(paint.rayEffect.isActive());
		touch(MotionEvent.ACTION_UP, 750, bandY(7));
		assertEquals(R.raw.red, SoundEngine.sharedEngine().getLastEffect());
		assertSame(tex("8z.png"), paint.frameSprite.getTexture());
		assertTrue(paint.rayEffect.isActive());
		assertEquals(bandY(7), paint.rayEffect.getPosition().y, 0.01f);
		tick(0.1f);
		// After 0.1 s the frame is scaled above the base scale factor and the ray has particles,
		// so both animate on selection.
		assertTrue(paint.frameSprite.getScaleX() > BabyPaintAty.scaleFactor);
		assertTrue(paint.rayEffect.getParticleCount() > 0);
	}

	@Test
	public void touchingDrawingFillsRegionOnce() {
		openPicture();
		// Band 7, whose release sound is red, is picked in sand mode before painting.
		tapGL(750, bandY(7));
		int[] before = drawing();
		paintAt(360, 300);
		paintAt(20, 20); // within half a second of the fill: ignored
		// Each pixel inside the ring sets bit 1, 2 or 4 for the shade it has and 8 for any other
		// colour, so used == 7 means all three shades and nothing else; pixels outside the ring
		// must be unchanged.
		int[] after = drawing(), reds = { 0xFFF59D99, RED, 0xFF810A0A };
		int used = 0;
		for (int y = 0; y < 600; y++)
			for (int x = 0; x < 720; x++)
				if (where(x, y) == 2)
					used |= at(after, x, y) == reds[0] ? 1 : at(after, x, y) == reds[1] ? 2 : at(after, x, y) == reds[2] ? 4 : 8;
				else
					assertEquals(at(before, x, y), at(after, x, y));
		assertEquals(7, used);
		// The sprite texture takes the same pixel; its bitmap is top down, so image row 300 is row
		// 299.
		assertEquals(at(after, 360, 300), paint.drawingSprite.getTexture().getBitmap().getPixel(360, 299));
		// After 0.6 s a tap is accepted again, yet the drawing stays identical, so a region
		// already filled is not filled again.
		tick(0.6f);
		paintAt(360, 300);
		assertArrayEquals(after, drawing());
	}

	@Test
	public void modeButtonSwitchesPensAndSands() {
		openPicture();
		CGPoint frameAt = paint.frameSprite.getPosition();
		CCNode button = modeButton();
		tap(button);
		assertFalse(PaintScene.sandMode);
		// The mode menu's other item is now the visible one.
		assertNotSame(button, modeButton());
		assertSame(tex(TextureKey.paintPensImage), paint.paletteSprite.getTexture());
		assertSame(tex("12.png"), paint.frameSprite.getTexture());
		// The frame keeps its place when the palette changes.
		assertEquals(frameAt.y, paint.frameSprite.getPosition().y, 0.01f);
		tapGL(750, bandY(7));
		assertSame(tex("8.png"), paint.frameSprite.getTexture());
		int[] before = drawing();
		// In pen mode a tap outside the ring fills that outer region with RED - 1, one less in the
		// lowest byte, and leaves the ring and the inside as they were.
		paintAt(20, 20);
		int[] after = drawing();
		for (int y = 0; y < 600; y++)
			for (int x = 0; x < 720; x++)
				assertEquals(where(x, y) == 0 ? RED - 1 : at(before, x, y), at(after, x, y));
		tap(modeButton());
		assertTrue(PaintScene.sandMode);
		assertSame(button, modeButton());
		assertSame(tex(TextureKey.paintSandsImage), paint.paletteSprite.getTexture());
		assertSame(tex("8z.png"), paint.frameSprite.getTexture());
	}

	@Test
	public void saveWritesDrawingAndComposite() throws Exception {
		PictureData pd = openPicture();
		tapGL(750, bandY(7));
		paintAt(360, 300);
		// The save tap is built by hand: down goes through the GL view and up goes straight to the
		// touch dispatcher. Tasks then run one at a time so the loading dialog can be seen between
		// 1309 and 1700.
		CGPoint c = paint.toolMenu.getChildren().get(2).getScreenBoundingBox().origin;
		touch(MotionEvent.ACTION_DOWN, c.x + 5, c.y + 5);
		long now = SystemClock.uptimeMillis();
		// Same y flip as AppTestBase.touch, for the point 5 px inside the button.
		float screenY = CCDirector.sharedDirector().winSize().height - c.y - 5;
		CCTouchDispatcher.sharedDispatcher().touches(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, c.x + 5, screenY, 0));
		shadowOf(Looper.getMainLooper()).runOneTask(); // 1309
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		idle(10); // 1700
		assertFalse(loading.isShowing());
		assertEquals(app.getString(R.string.save_succeed), ShadowToast.getTextOfLatestToast());
		Bitmap saved = decode(savedDrawing(pd));
		assertTrue(saved.sameAs(DrawingImage.getInstance().toBitmap()));
		File[] out = new File(Environment.getExternalStorageDirectory(), "KidsColor").listFiles();
		// Exactly one composite with a numeric name is written to KidsColor. It holds the painted
		// pixel of the saved drawing plus the front and top layers.
		assertEquals(1, out.length);
		assertTrue(out[0].getName().matches("\\d+\\.png"));
		Bitmap composite = decode(out[0]);
		assertEquals(saved.getPixel(360, 299), composite.getPixel(360, 299));
		assertEquals(0xFF5D4037, composite.getPixel(60, 60)); // front layer
		assertEquals(0xFFFFEB3B, composite.getPixel(640, 80)); // top layer
	}

	@Test
	public void saveReportsFailedWriteAndBrokenPicture() throws Exception {
		PictureData pd = openPicture();
		File kidsColor = new File(Environment.getExternalStorageDirectory(), "KidsColor");
		FileUtils.deleteRecursively(kidsColor);
		// A file named KidsColor blocks the composite, so save reports failure, yet the drawing
		// itself is still saved in the app folder.
		kidsColor.createNewFile(); // a file where the folder belongs
		tapTool(1);
		assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(savedDrawing(pd).exists());
		// With blinkPic1 of the open picture set to this name, the next save reports a broken
		// picture.
		pd.blinkPic1 = "assets_dir_flg_none.png";
		tapTool(1);
		assertEquals(app.getString(R.string.save_picture_broken), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cleanAsksThenKeepsOrDeletesDrawing() {
		PictureData pd = openPicture();
		paintAt(360, 300);
		// Saving first lets the two dialog choices be told apart by whether the file survives.
		paint.saveDrawing();
		int painted = at(drawing(), 360, 300);
		tapTool(2);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The negative button keeps both the saved file and the painted pixel.
		d.findViewById(R.id.dialog_frame_btnnagative).performClick();
		assertFalse(d.isShowing());
		assertTrue(savedDrawing(pd).exists());
		assertEquals(painted, at(drawing(), 360, 300));
		tapTool(2);
		d = ShadowDialog.getLatestDialog();
		// The positive button deletes the saved file and whitens the drawing and its sprite
		// texture.
		d.findViewById(R.id.dialog_frame_btnposition).performClick();
		assertFalse(d.isShowing() || savedDrawing(pd).exists());
		assertEquals(0xFFFFFFFF, at(drawing(), 360, 300));
		assertEquals(0xFFFFFFFF, paint.drawingSprite.getTexture().getBitmap().getPixel(360, 299));
	}

	@Test
	public void showOpensFinishedExampleUntilTouched() {
		openPicture();
		tapTool(0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		View content = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		// The dialog's background is the finished example, checked by one pixel near its centre.
		assertEquals(0xFF7CB342, ((BitmapDrawable) content.getBackground()).getBitmap().getPixel(360, 300));
		// Any touch closes the dialog and clears actionPending.
		d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(d.isShowing());
		assertFalse(PaintScene.actionPending);
	}
}
