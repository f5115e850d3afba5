package com.telsarel.babypaintmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImageToolsTest {
	static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;
	/** '#' the black outline; o (outside) and a (winding up, down, up, down) are white regions. */
	static final String[] GRID = { "ooooooooooo", "o#########o", "o#aaa#aaa#o", "o#a#a#a#a#o", "o#a#a#a#a#o",
			"o#a#aaa#a#o", "o#a#####a#o", "o#########o", "ooooooooooo" };
	static final int W = 11, H = GRID.length;
	final ImageTools tools = ImageTools.getInstance();

	/** Pixels of GRID, array row 0 being the top; ImageTools counts y up from the bottom row. */
	private static int[] pixels() {
		int[] px = new int[W * H];
		for (int i = 0; i < px.length; i++)
			px[i] = GRID[i / W].charAt(i % W) == '#' ? BLACK : WHITE;
		return px;
	}

	/** Pixels of the region labelled region are one of colors, all others as before. */
	private static void assertFilled(int[] px, char region, int... colors) {
		for (int i = 0; i < px.length; i++) {
			char c = GRID[i / W].charAt(i % W);
			if (c != region)
				assertEquals(c == '#' ? BLACK : WHITE, px[i]);
			else
				assertTrue(px[i] == colors[0] || colors.length > 1 && (px[i] == colors[1] || px[i] == colors[2]));
		}
	}

	@Test
	public void fillsTakeExactlyTheTouchedRegion() {
		int[] white = { WHITE, WHITE, WHITE }, group = { 0xFFF59D99, 0xFFE53935, 0xFF810A0A };
		for (int x = 2; x <= 8; x += 6) { // the winding region from either end
			int[] px = pixels();
			tools.floodFill(px, x, 2, W, 0xFF112233, white);
			assertFilled(px, 'a', 0xFF112233);
			px = pixels();
			tools.floodFillRandom(px, x, 2, W, group, white);
			assertFilled(px, 'a', group);
			tools.floodFill(px, 10 - x, 2, W, 0xFF2E7D31, group); // its shades refilled as one
			assertFilled(px, 'a', 0xFF2E7D31);
		}
		int[] px = pixels();
		tools.floodFill(px, 5, 0, W, 0xFF112233, white);
		assertFilled(px, 'o', 0xFF112233);
	}
}
