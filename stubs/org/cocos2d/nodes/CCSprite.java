// Stand-in for the cocos2d engine: plain, draws nothing. A node showing a texture; its content size
// is the texture's.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
	protected CCTexture2D texture_;
	private final CGRect textureRect;
	private int opacity = 255;

	public static CCSprite sprite(String filename) {
		return new CCSprite(filename);
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	public CCSprite(String filename) {
		this(CCTextureCache.sharedTextureCache().addImage(filename));
	}

	public CCSprite(CCTexture2D texture) {
		texture_ = texture;
		textureRect = CGRect.make(0, 0, texture.getWidth(), texture.getHeight());
		setContentSize(textureRect.size);
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	/** Shows another texture; the texture rect and content size stay. */
	public void setTexture(CCTexture2D texture) {
		texture_ = texture;
	}

	public CGRect getTextureRect() {
		return CGRect.make(textureRect.origin, textureRect.size);
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
}
