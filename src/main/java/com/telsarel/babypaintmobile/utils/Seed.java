/*
 * Holds public mutable fields with no behaviour; index starts at -1 while every other field starts
 * at zero.
 */
package com.telsarel.babypaintmobile.utils;

public class Seed {
	public int startX;
	public int startY;
	public int width;
	public int height;

	public int count;
	public int index=-1;

	public int scanLeftX;
	public int scanRightX;
	public int spanLeft;
	public int spanRight;
	public int scanY;
	public int dir;
}
