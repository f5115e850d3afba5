/*
 * A touch-aware node that switches between a normal sprite and an optional selected sprite. Each
 * touch that ends inside its bounds flips the state, and draw renders the sprite for the current
 * state. On entering the scene it registers as a touch delegate with a parent CCLayer. It then
 * forwards touches inside its bounds to an optional callback and returns that callback's result,
 * or false.
 */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class SelectableSprite extends CCNode implements CCTouchDelegateProtocol {

	private final static String TAG = "TouchableSprite";

	private CCSprite normalSprite;
	private CCSprite selectedSprite;
	private CCTouchDelegateProtocol callback;
	/**
	 * False draws the normal sprite; true draws the selected sprite, or nothing when none was
	 * loaded.
	 */
	private boolean isSelected = false;

	protected SelectableSprite(String normal, String selected) {

		if (normal == null)
			throw new NullPointerException("normal cann't be null.");

		normalSprite = CCSprite.sprite(normal);

		// A null or empty selected path leaves selectedSprite null, so the selected state draws
		// nothing and getOpacity and getTexture return 0 and null.
		if (selected == null || selected.equals("")) {
			// ignore
		} else {
			selectedSprite = CCSprite.sprite(selected);
		}

		// The content size is taken from the normal sprite, so the hit area matches the normal
		// image.
		setContentSize(normalSprite.getContentSize().width,
				normalSprite.getContentSize().height);

		normal();
	}

	public static SelectableSprite createInstance(String normal, String selected) {
		return new SelectableSprite(normal, selected);
	}

	/**
	 * Converts the screen touch to GL coordinates and then to node space, and tests it against the
	 * bounding box moved to the origin, that is the local rectangle (0, 0, width, height).
	 * Example: for a size of 100x50, the local point (30, 20) is inside and (120, 20) is outside.
	 */
	private boolean isInMyBounds(MotionEvent event) {
		CGPoint touch = new CGPoint();
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(),
				touch);
		CGPoint point = convertToNodeSpace(touch.x, touch.y);

		CGRect bound = getBoundingBox();
		bound.origin = CGPoint.zero();

		return CGRect.containsPoint(bound, point);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		if (!isInMyBounds(event)) {
			return false;
		}

		if (callback != null) {
			return callback.ccTouchesBegan(event);
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {

		if (!isInMyBounds(event)) {
			return false;
		}

		if (callback != null) {
			return callback.ccTouchesCancelled(event);
		}

		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!isInMyBounds(event)) {
			return false;
		}

		// The state flips before the callback runs, even when no callback is set, so the callback
		// observes the new state.
		doSwitch();

		if (callback != null) {
			return callback.ccTouchesEnded(event);
		}

		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		if (!isInMyBounds(event)) {
			return false;
		}

		if (callback != null) {
			return callback.ccTouchesMoved(event);
		}

		return false;
	}

	public void cleanAll() {
		normalSprite = null;
		selectedSprite = null;
		callback = null;

		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void select() {
		isSelected = true;
	}

	public void doSwitch() {
		isSelected = !isSelected;
	}

	@Override
	public void draw(GL10 gl) {
		if (isSelected) {
			if (selectedSprite != null) {
				selectedSprite.draw(gl);
			}
		} else {
			if (normalSprite != null) {
				normalSprite.draw(gl);
			}
		}
	}

	public float getHeight() {
		return normalSprite.getContentSize().height;
	}

	public int getOpacity() {
		int opacity = 0;
		if (isSelected) {
			if (selectedSprite != null) {
				opacity = selectedSprite.getOpacity();
			}

		} else {
			if (normalSprite != null) {
				opacity = normalSprite.getOpacity();
			}
		}
		return opacity;
	}

	public CCTexture2D getTexture() {
		CCTexture2D tex = null;
		if (isSelected) {
			if (selectedSprite != null) {
				tex = selectedSprite.getTexture();
			}

		} else {
			if (normalSprite != null) {
				tex = normalSprite.getTexture();
			}
		}
		return tex;
	}

	public float getWidth() {
		return normalSprite.getContentSize().width;
	}

	public void normal() {
		isSelected = false;
	}

	@Override
	public void onEnter() {
		// Registration comes before super.onEnter, and touches arrive only if the parent is
		// already a CCLayer; the delegate is added with priority 0.
		registerTouchListener();

		super.onEnter();
	}

	public void registerCallBack(CCTouchDelegateProtocol callback) {
		this.callback = callback;
	}

	protected void registerTouchListener() {
		if (parent_ != null) {
			if (parent_ instanceof CCLayer) {
				((CCLayer) parent_).addDelegate(this, 0);
			}
		}
	}

	public void removeCallBack() {
		callback = null;
	}

	public void setOpacity(int opacity) {
		normalSprite.setOpacity(opacity);
		if (selectedSprite != null)
			selectedSprite.setOpacity(opacity);
	}

	public void setTexture(CCTexture2D tex) {
		normalSprite.setTexture(tex);
		// The bounds take the new texture's dimensions, and only the normal sprite gets the
		// texture.
		setContentSize(tex.getWidth(), tex.getHeight());
	}
}
