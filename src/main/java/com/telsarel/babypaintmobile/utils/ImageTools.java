/*
 * Fills a connected region of an int pixel array whose rows are stored bottom-up, replacing each
 * reached pixel whose color is in a three-color target group. floodFill and floodFillRandom put a
 * first Seed span on a queue. Each dequeued span is widened left and right, and then addSeeds
 * paints matching pixels in a neighboring row and queues each painted run as a new span. The
 * random variants paint each pixel with one of three colors chosen by pickRandomIndex. Callers set
 * the shared colorGroups table and use findColorGroup or findColorGroupByMiddle to get the target
 * group that a fill takes.
 */
package com.telsarel.babypaintmobile.utils;

import java.util.LinkedList;
import java.util.Queue;

public class ImageTools {

	/**
	 * Every caller gets this one object, so colorGroups and the random fields are shared between
	 * all fills.
	 */
	private static ImageTools instance = new ImageTools();
	/**
	 * This holds twelve groups of three until setColorGroups replaces the array.
	 */
	private int[] colorGroups = new int[36];

	long fillCount = 0;
	
	/**
	 * These hold the last draw of pickRandomIndex and the index it chose.
	 */
	int randomIndex = 0;
	double randomValue = 0.0;

	public static synchronized ImageTools getInstance() {
		return instance;
	}

	/**
	 * Paints the fillable pixels of row currentY between startX and endX and
	 * queues each painted span as a new seed.
	 */
	public void addSeeds(Queue queue, int[] pixels, int imageWidth,
			int startX, int endX, int currentY, Seed currentSL,
			int[] targetColorS, int color) {
		// spanStartX and spanEndX hold the first and last painted x of the current run. A value of -1
		// means no run is open.
		int spanEndX = -1;
		int spanStartX = -1;
		boolean inSpan = false;

		// Each x in startX..endX is tested and painted in one step. For example, with startX 2 and
		// endX 6, where x 2, 3, 5 and 6 match but 4 does not, the loop queues spans 2..3 and 5..6,
		// both with scan range 2..6.
		for (int x = startX; x <= endX; x++) {
			if (!paintPixel(pixels, imageWidth, x, currentY, targetColorS,
					color)) {
				if (inSpan == true) {
					Seed sl = new Seed();
					sl.scanLeftX = startX;
					sl.scanRightX = endX;
					sl.spanLeft = spanStartX;
					sl.spanRight = spanEndX;
					sl.scanY = currentY;
					spanStartX = -1;
					spanEndX = -1;
					// dir 2 marks a row with smaller y than the parent and dir 1 a larger y, so
					// floodFill knows which neighbor row is the parent's.
					if (currentY < currentSL.scanY) {
						sl.dir = 2;
					} else if (currentY > currentSL.scanY) {
						sl.dir = 1;
					}
					queue.add(sl);
				}
				inSpan = false;
				continue;
			}
			inSpan = true;
			if (spanStartX < 0) {
				spanStartX = x;
			}
			// A run that reaches endX has no failing pixel after it, so it must be queued here,
			// with spanRight set to endX.
			if (x == endX) {
				Seed sl = new Seed();
				sl.scanLeftX = startX;
				sl.scanRightX = endX;
				sl.spanLeft = spanStartX;
				sl.spanRight = x;
				sl.scanY = currentY;
				spanStartX = -1;
				spanEndX = -1;
				if (currentY < currentSL.scanY) {
					sl.dir = 2;
				} else if (currentY > currentSL.scanY) {
					sl.dir = 1;
				}
				queue.add(sl);
			} else {
				spanEndX = x;
			}
		}
	}

	/**
	 * Like the single color variant, but paints each pixel with a randomly
	 * picked color of the given group.
	 */
	public void addSeeds(Queue queue, int[] pixels, int imageWidth,
			int startX, int endX, int currentY, Seed currentSL,
			int[] targetColorS, int[] colors) {
		// This mirrors the single-color addSeeds, and only the painting call differs.
		int spanEndX = -1;
		int spanStartX = -1;
		boolean inSpan = false;

		for (int x = startX; x <= endX; x++) {
			if (!paintPixelRandom(pixels, imageWidth, x, currentY,
					targetColorS, colors)) {
				if (inSpan == true) {
					Seed sl = new Seed();
					sl.scanLeftX = startX;
					sl.scanRightX = endX;
					sl.spanLeft = spanStartX;
					sl.spanRight = spanEndX;
					sl.scanY = currentY;
					spanStartX = -1;
					spanEndX = -1;
					if (currentY < currentSL.scanY) {
						sl.dir = 2;
					} else if (currentY > currentSL.scanY) {
						sl.dir = 1;
					}
					queue.add(sl);
				}
				inSpan = false;
				continue;
			}
			inSpan = true;
			if (spanStartX < 0) {
				spanStartX = x;
			}
			if (x == endX) {
				Seed sl = new Seed();
				sl.scanLeftX = startX;
				sl.scanRightX = endX;
				sl.spanLeft = spanStartX;
				sl.spanRight = x;
				sl.scanY = currentY;
				spanStartX = -1;
				spanEndX = -1;
				if (currentY < currentSL.scanY) {
					sl.dir = 2;
				} else if (currentY > currentSL.scanY) {
					sl.dir = 1;
				}
				queue.add(sl);
			} else {
				spanEndX = x;
			}
		}
	}

	/**
	 * Every three consecutive entries, c[0], c[1], c[2] and so on, are a
	 * color group.
	 */
	public void setColorGroups(int[] colorS) {
		// The caller's array is kept as is. findColorGroup reads all three entries of a matched
		// group, so the length should be a multiple of three.
		colorGroups = colorS;
	}

	public boolean isInGroup(int c, int[] group) {
		// Only the first three entries of group are compared.
		return ((c == group[0]) || (c == group[1]) || (c == group[2]));
	}

	/**
	 * Scan-line flood fill starting at (x, y). Pixels whose color is in
	 * targetColorS are replaced with color. Rows are stored bottom-up.
	 */
	public boolean floodFill(int[] pixels, int x, int y, int imageWidth,
			int color, int[] targetColorS) {
		fillCount = 0;
		Seed currentSL = new Seed();
		currentSL.spanLeft = x;
		currentSL.spanRight = x;
		currentSL.scanY = y;
		currentSL.dir = 0;

		int arraySize = pixels.length;

		Queue queue = new LinkedList();
		queue.add(currentSL);

		int nowY = 0;

		// The seed pixel is painted without checking its color. Row flipping: with width 4 and
		// length 12, the height is 3, so x 1, y 0 maps to index (3-1-0)*4+1 = 9.
		pixels[(pixels.length / imageWidth - 1 - y) * imageWidth + x] = color;

		// The queue is processed in first-in, first-out order, and each span is already painted
		// when it is queued.
		while (queue.size() > 0) {
			currentSL = (Seed) queue.remove();

			int xRight = currentSL.spanRight;
			int xLeft = currentSL.spanLeft;
			nowY = currentSL.scanY;

			// The span grows right while the next pixel matches; paintPixel paints it in the same
			// check.
			while (xRight < imageWidth - 1) {
				if (paintPixel(pixels, imageWidth, xRight + 1, nowY,
						targetColorS, color)) {
					xRight++;
				} else {
					break;
				}
			}
			while (xLeft > 0) {
				if (paintPixel(pixels, imageWidth, xLeft - 1, nowY,
						targetColorS, color)) {
					xLeft--;
				} else {
					break;
				}
			}

			currentSL.spanRight = xRight;
			currentSL.spanLeft = xLeft;

			// Only the starting span has dir 0 and no parent, so both neighbor rows are scanned.
			if (currentSL.dir == 0) {

				if (nowY > 0) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY - 1, currentSL, targetColorS, color);
				}
				if (nowY < (arraySize / imageWidth) - 1) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY + 1, currentSL, targetColorS, color);
				}
			} else if (currentSL.dir == 1) {

				// only the parts beyond the parent's scanned range
				if (currentSL.spanRight > currentSL.scanRightX + 1) {
					// On the parent row, scanRightX+1 is where the parent's span stopped, so
					// scanning restarts two past it. For example, if the parent row was scanned
					// over 10..20 and this span now ends at 25, row nowY-1 is rescanned over
					// 22..25.
					if (nowY > 0) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.scanRightX + 2, currentSL.spanRight,
								nowY - 1, currentSL, targetColorS, color);
					}

				}
				if (currentSL.spanLeft < currentSL.scanLeftX - 1) {
					if (nowY > 0) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.spanLeft, currentSL.scanLeftX - 2,
								nowY - 1, currentSL, targetColorS, color);
					}

				}
				// Away from the parent, the whole widened span is scanned.
				if (nowY < (arraySize / imageWidth) - 1) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY + 1, currentSL, targetColorS, color);
				}
			} else {

				if (currentSL.spanRight > currentSL.scanRightX + 1) {
					if (nowY < (arraySize / imageWidth) - 1) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.scanRightX + 2, currentSL.spanRight,
								nowY + 1, currentSL, targetColorS, color);
					}

				}
				if (currentSL.spanLeft < currentSL.scanLeftX - 1) {
					if (nowY < (arraySize / imageWidth) - 1) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.spanLeft, currentSL.scanLeftX - 2,
								nowY + 1, currentSL, targetColorS, color);
					}

				}
				if (nowY > 0) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY - 1, currentSL, targetColorS, color);
				}
			}
		}
		// The return value is true on every path.
		return true;
	}

	public boolean paintPixel(int[] pixels, int imageWidth, int nowX,
			int nowY, int[] targetColorS, int color) {
		if (isInGroup(pixels[(pixels.length / imageWidth - 1 - nowY)
				* imageWidth + nowX], targetColorS)) {
			pixels[(pixels.length / imageWidth - 1 - nowY) * imageWidth
					+ nowX] = color;
			return true;
		}

		return false;
	}

	/**
	 * Scan-line flood fill that paints each pixel with a randomly picked
	 * entry of colors.
	 */
	public boolean floodFillRandom(int[] pixels, int x, int y, int imageWidth,
			int[] colors, int[] targetColorS) {
		fillCount = 0;
		Seed currentSL = new Seed();
		currentSL.spanLeft = x;
		currentSL.spanRight = x;
		currentSL.scanY = y;
		currentSL.dir = 0;

		int arraySize = pixels.length;

		Queue queue = new LinkedList();
		queue.add(currentSL);

		int nowY = 0;

		// Even the seed pixel gets a random color of the group, again without a color check.
		pixels[(pixels.length / imageWidth - 1 - y) * imageWidth + x] = colors[pickRandomIndex()];

		while (queue.size() > 0) {
			currentSL = (Seed) queue.remove();

			int xRight = currentSL.spanRight;
			int xLeft = currentSL.spanLeft;
			nowY = currentSL.scanY;

			while (xRight < imageWidth - 1) {
				if (paintPixelRandom(pixels, imageWidth, xRight + 1, nowY,
						targetColorS, colors)) {
					xRight++;
				} else {
					break;
				}
			}
			while (xLeft > 0) {
				if (paintPixelRandom(pixels, imageWidth, xLeft - 1, nowY,
						targetColorS, colors)) {
					xLeft--;
				} else {
					break;
				}
			}

			currentSL.spanRight = xRight;
			currentSL.spanLeft = xLeft;

			if (currentSL.dir == 0) {

				if (nowY > 0) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY - 1, currentSL, targetColorS, colors);
				}
				if (nowY < (arraySize / imageWidth) - 1) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY + 1, currentSL, targetColorS, colors);
				}
			} else if (currentSL.dir == 1) {

				if (currentSL.spanRight > currentSL.scanRightX + 1) {
					if (nowY > 0) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.scanRightX + 2, currentSL.spanRight,
								nowY - 1, currentSL, targetColorS, colors);
					}

				}
				if (currentSL.spanLeft < currentSL.scanLeftX - 1) {
					if (nowY > 0) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.spanLeft, currentSL.scanLeftX - 2,
								nowY - 1, currentSL, targetColorS, colors);
					}

				}
				if (nowY < (arraySize / imageWidth) - 1) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY + 1, currentSL, targetColorS, colors);
				}
			} else {

				if (currentSL.spanRight > currentSL.scanRightX + 1) {
					if (nowY < (arraySize / imageWidth) - 1) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.scanRightX + 2, currentSL.spanRight,
								nowY + 1, currentSL, targetColorS, colors);
					}

				}
				if (currentSL.spanLeft < currentSL.scanLeftX - 1) {
					if (nowY < (arraySize / imageWidth) - 1) {
						addSeeds(queue, pixels, imageWidth,
								currentSL.spanLeft, currentSL.scanLeftX - 2,
								nowY + 1, currentSL, targetColorS, colors);
					}

				}
				if (nowY > 0) {
					addSeeds(queue, pixels, imageWidth, xLeft, xRight,
							nowY - 1, currentSL, targetColorS, colors);
				}
			}
		}
		return true;
	}

	/**
	 * Any entry of a group matches. For example, a hit at i=7 gives i/3*3=6, so entries 6, 7 and 8
	 * are returned in a new array, and null is returned when no entry matches.
	 */
	public int[] findColorGroup(int color) {
		for (int i = 0; i < colorGroups.length; i += 1) {
			if (colorGroups[i] == color) {
				int[] targetColorS = new int[3];
				targetColorS[0] = colorGroups[i / 3 * 3];
				targetColorS[1] = colorGroups[i / 3 * 3 + 1];
				targetColorS[2] = colorGroups[i / 3 * 3 + 2];
				return targetColorS;
			}
		}

		return null;
	}
	
	/**
	 * Math.random is in [0,1), so index 1 comes up about 60% of the time and indexes 0 and 2 about
	 * 20% each, which means colors needs at least three entries.
	 */
	public int pickRandomIndex(){
		randomValue = Math.random();
		
		if (randomValue <= 0.6)
			randomIndex = 1;
		else if (randomValue <= 0.8)
			randomIndex = 0;
		else
			randomIndex = 2;

		return randomIndex;
	}

	/**
	 * Each painted pixel draws a new random index, so neighboring pixels can differ.
	 */
	public boolean paintPixelRandom(int[] pixels, int imageWidth, int nowX,
			int nowY, int[] targetColorS, int[] colors) {
		if (isInGroup(
				pixels[(pixels.length / imageWidth - 1 - nowY) * imageWidth
						+ nowX], targetColorS)) {
			pixels[(pixels.length / imageWidth - 1 - nowY) * imageWidth
					+ nowX] = colors[pickRandomIndex()];
			return true;
		}

		return false;
	}

	/**
	 * Finds the group whose middle entry equals color.
	 */
	public int[] findColorGroupByMiddle(int color) {
		// i visits only middle positions 1, 4, 7 and so on, so a color that appears only as the
		// first or last entry of a group is not found, and the result is null.
		for (int i = 1; i < (colorGroups.length - 1); i += 3) {
			if (colorGroups[i] == color) {
				int[] targetColorS = new int[3];
				targetColorS[0] = colorGroups[i - 1];
				targetColorS[1] = colorGroups[i];
				targetColorS[2] = colorGroups[(i + 1)];
				return targetColorS;
			}
		}

		return null;
	}

}
