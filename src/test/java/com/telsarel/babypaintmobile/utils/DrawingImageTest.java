/*
 * Checks DrawingImage's palette and fill painting on a tiny drawing. drawRing launches the app and
 * gives the singleton a 5x5 white bitmap with a black ring, paintPixel fills the touched region,
 * and at reads the result back through toBitmap. PaintScene.sandMode is a static switch that the
 * tests flip between calls: false gives pen fills of one colour, true gives sand fills of shades
 * from a colour group.
 */
package com.telsarel.babypaintmobile.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.telsarel.babypaintmobile.AppTestBase;
import com.telsarel.babypaintmobile.Scenes.PaintScene;
import com.telsarel.babypaintmobile.data.PictureData;

import org.cocos2d.nodes.TouchableSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingImageTest extends AppTestBase {
	/** colorBoard.png, first column from bottom to top. */
	static final int[] BOARD = { 0xFF8E24AA, 0xFF1A237E, 0xFF4FC3F7, 0xFF2E7D32, 0xFF8BC34A, 0xFFFFEB3B, 0xFFFF9800,
			0xFFE53935, 0xFF795548, 0xFFFFCC99, 0xFFFAFAFA, 0xFF212121 };
	static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;
	DrawingImage image;
	TouchableSprite sprite;

	/** The launched app's palette over a 5x5 white drawing with a black ring round its centre. */
	private void drawRing() {
		launch();
		Bitmap b = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		b.eraseColor(WHITE);
		for (int i = 1; i <= 3; i++)
			for (int j = 1; j <= 3; j++)
				if (i != 2 || j != 2)
					b.setPixel(i, j, BLACK);
		sprite = TouchableSprite.createInstance(new CCTexture2D(b), null);
		image = DrawingImage.getInstance();
		image.init(new PictureData(), sprite, b);
	}

	@After
	public void backToSands() {
		// sandMode is static and outlives each test, so it is set back to true whatever the test
		// left it at.
		PaintScene.sandMode = true;
	}

	private int at(int x, int y) {
		// DrawingImage counts y up from the bottom row, so y 0 is bitmap row 4 and y 4 is row 0.
		return image.toBitmap().getPixel(x, 4 - y);
	}

	@Test
	public void paletteHoldsBoardBandsBottomUpWithShades() {
		drawRing();
		PaintScene.sandMode = false;
		image.paintPixel(0, 0);
		// Before any selectPaletteColor call, the pen fills with the last band's colour lowered by
		// one, e.g. 0xFF212121 becomes 0xFF212120.
		assertEquals(BOARD[11] - 1, at(0, 0));
		for (int band = 0; band < 12; band++) {
			image.selectPaletteColor(band);
			image.selectPaletteColor(12);
			// The fill starts at (0,0) but is checked at (4,4): both lie in the white region
			// outside the ring, so one fill reaches the far corner. Selecting 12 after a band
			// keeps that band's colour.
			image.paintPixel(0, 0);
			assertEquals(BOARD[band] - 1, at(4, 4));
		}
		ImageTools tools = ImageTools.getInstance();
		// Each group lists a lighter shade, then the board colour itself, then a darker shade.
		assertArrayEquals(new int[] { 0xFFF59D99, 0xFFE53935, 0xFF810A0A }, tools.findColorGroupByMiddle(BOARD[7]));
		assertArrayEquals(new int[] { 0xFFF5F5F5, 0xFFFAFAFA, 0xFF969696 }, tools.findColorGroupByMiddle(BOARD[10]));
		assertArrayEquals(new int[] { 0xFF858585, 0xFF212121, 0xFF0A0A0A }, tools.findColorGroupByMiddle(BOARD[11]));
	}

	@Test
	public void paintRefillsOnlyWhenColourChanges() {
		drawRing();
		int[] red = ImageTools.getInstance().findColorGroupByMiddle(BOARD[7]);
		image.selectPaletteColor(7);
		PaintScene.sandMode = false;
		image.paintPixel(2, 2);
		assertEquals(BOARD[7] - 1, at(2, 2));
		// The ring walls the centre off, so the outside corner stays white.
		assertEquals(WHITE, at(0, 0));
		CCTexture2D shown = sprite.getTexture();
		image.paintPixel(2, 2); // pens over its own colour
		// The same texture object means painting over its own pen colour refilled nothing.
		assertSame(shown, sprite.getTexture());
		PaintScene.sandMode = true;
		image.paintPixel(2, 2); // sands over the pens colour
		assertTrue(ImageTools.getInstance().isInGroup(at(2, 2), red));
		shown = sprite.getTexture();
		image.paintPixel(2, 2); // sands over its own colour
		image.paintPixel(1, 1); // the outline
		// Neither a second sand fill in the same group nor a tap on the black outline replaces the
		// texture.
		assertSame(shown, sprite.getTexture());
		assertEquals(BLACK, at(1, 1));
		image.selectPaletteColor(3);
		image.paintPixel(2, 2);
		assertTrue(ImageTools.getInstance().isInGroup(at(2, 2), ImageTools.getInstance().findColorGroupByMiddle(BOARD[3])));
		assertNotSame(shown, sprite.getTexture());
		PaintScene.sandMode = false;
		image.paintPixel(2, 2); // pens over sands shades
		assertEquals(BOARD[3] - 1, at(2, 2));
	}
}
