// Stand-in for the cocos2d engine: plain, draws nothing. A texture: its bitmap and size.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private final Bitmap bitmap;
	private final float width, height;

	public CCTexture2D(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
