// Stand-in for the cocos2d engine: plain, draws nothing. Frames (textures) with a delay each.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
	/**
	 * Frames are kept as textures in this stub; cocos2d keeps sprite frames made from them.
	 */
	private final List<CCTexture2D> frames = new ArrayList<CCTexture2D>();
	private final float delay;

	public static CCAnimation animation(String name) {
		return new CCAnimation(0);
	}

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(delay);
	}

	protected CCAnimation(float delay) {
		this.delay = delay;
	}

	public void addFrame(String filename) {
		frames.add(CCTextureCache.sharedTextureCache().addImage(filename));
	}

	public void addFrame(CCTexture2D texture) {
		frames.add(texture);
	}

	public List<CCTexture2D> frames() {
		return frames;
	}

	public float delay() {
		return delay;
	}
}
