// Stand-in for the cocos2d engine: plain, draws nothing. Textures by key: asset PNGs, files, or a
// bitmap given under a key (which replaces the texture kept under it).
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache cache = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return cache;
	}

	/** The asset of that name, loaded once. */
	public synchronized CCTexture2D addImage(String name) {
		CCTexture2D tex = textures.get(name);
		if (tex == null) {
			try (InputStream in = CCDirector.theApp.getAssets().open(name)) {
				tex = put(name, BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				throw new RuntimeException("no asset " + name, e);
			}
		}
		return tex;
	}

	/** A copy of the bitmap (the caller may recycle it) becomes the texture under key. */
	public synchronized CCTexture2D addImage(Bitmap bitmap, String key) {
		return put(key, bitmap.copy(Bitmap.Config.ARGB_8888, false));
	}

	public synchronized CCTexture2D addImageExternal(String path) {
		CCTexture2D tex = textures.get(path);
		return tex != null ? tex : put(path, BitmapFactory.decodeFile(path));
	}

	public synchronized void removeTexture(String key) {
		textures.remove(key);
	}

	private CCTexture2D put(String key, Bitmap bitmap) {
		CCTexture2D tex = new CCTexture2D(bitmap);
		textures.put(key, tex);
		return tex;
	}
}
