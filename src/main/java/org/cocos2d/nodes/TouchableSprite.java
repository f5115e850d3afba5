/*
 * A sprite that is itself the normal image and draws an optional pressed sprite while it is held.
 * On entering the scene it registers as a touch delegate with a parent CCLayer. Each touch handler
 * checks the touchable flag and a hit test that uses a scaled point, then forwards the event to an
 * optional callback and returns that callback's result, or false.
 */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import com.telsarel.babypaintmobile.BabyPaintAty;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Sprite that shows pressedSprite while a touch is held, then goes back to its own texture on a
 * move inside its bounds, or on any end or cancel.
 */
public class TouchableSprite extends CCSprite implements CCTouchDelegateProtocol {

	public CCSprite pressedSprite;

	private CCTouchDelegateProtocol callback;

	private boolean isHoldOn = false;

	/**
	 * When false, a begin never presses the sprite and no event reaches the callback, but end and
	 * cancel still clear the held state.
	 */
	private boolean isTouchable = true;

	protected TouchableSprite(CCTexture2D normal, CCTexture2D pressed) {
		super(normal);

		if (normal == null)
			throw new NullPointerException("normal cann't be null.");
		// With no pressed image, the held state keeps drawing the normal texture.
		if (pressed != null && !pressed.equals(""))
			pressedSprite = CCSprite.sprite(pressed);

		normal();

	}

	protected TouchableSprite(String normal, String pressed) {
		super(normal);

		if (normal == null)
			throw new NullPointerException("normal cann't be null.");
		if (pressed != null && !pressed.equals(""))
			pressedSprite = CCSprite.sprite(pressed);

		normal();

	}

	public static TouchableSprite createInstance(CCTexture2D normal, CCTexture2D pressed) {
		return new TouchableSprite(normal, pressed);
	}

	public static TouchableSprite createInstance(String normal, String pressed) {
		return new TouchableSprite(normal, pressed);
	}

	private boolean isInMyBounds(MotionEvent event) {
		CGPoint touch = new CGPoint();
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(),
				touch);
		CGPoint point = convertToNodeSpace(touch.x, touch.y);
		// The node-space point is multiplied by BabyPaintAty.scaleFactor before the hit test.
		// Example: with a factor of 2 and a size of 100x50, the local point (30, 20) is tested as
		// (60, 40), which is inside, while (60, 20) becomes (120, 40), which is outside.
		point.y *= BabyPaintAty.scaleFactor;
		point.x *= BabyPaintAty.scaleFactor;
		CGRect bound = getBoundingBox();
		bound.origin = CGPoint.zero();
		return CGRect.containsPoint(bound, point);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (isTouchable && isInMyBounds(event)) {
			// The sprite is pressed before the callback runs, so it stays held even when there is
			// no callback or the callback returns false.
			press();

			if (callback != null) {
				return callback.ccTouchesBegan(event);

			}

		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// The held state is cleared before the bounds check, so lifting the finger outside still
		// restores the normal image, though the callback is not told.
		normal();
		if (isTouchable && isInMyBounds(event)) {
			if (callback != null) {
				return callback.ccTouchesCancelled(event);
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		normal();
		if (isTouchable && isInMyBounds(event)) {
			if (callback != null) {
				return callback.ccTouchesEnded(event);
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isTouchable && isInMyBounds(event)) {
			// Any move inside the bounds clears the held state, so the pressed image shows only
			// until the finger moves.
			normal();

			if (callback != null) {
				return callback.ccTouchesMoved(event);
			}
		}

		return false;
	}

	public void cleanAll() {
		callback = null;
		pressedSprite = null;
		// With texture_ and pressedSprite both null, draw renders nothing afterwards.
		texture_ = null;
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void press() {
		isHoldOn = true;
	}

	@Override
	public void draw(GL10 gl) {
		if (isHoldOn && pressedSprite != null) {
			pressedSprite.draw(gl);
		} else if (texture_ != null) {
			super.draw(gl);
		}
	}

	public float getHeight() {
		return getContentSize().height;
	}

	public boolean getIsTouchable() {
		return isTouchable;
	}

	public float getWidth() {
		return getContentSize().width;
	}

	public void normal() {
		isHoldOn = false;
	}

	@Override
	public void onEnter() {
		registerTouchListener();
		// Resets the held state on every entry, so a sprite that re-enters the scene starts with
		// its normal image.
		normal();
		super.onEnter();
	}

	protected void registerTouchListener() {
		if (parent_ != null) {
			if (parent_ instanceof CCLayer) {
				((CCLayer) parent_).addDelegate(this, 0);
			}
		}
	}

	public void registerCallBack(CCTouchDelegateProtocol callback) {
		this.callback = callback;
	}

	public void removeCallBack() {
		callback = null;
	}

	public void setIsTouchable(boolean touchable) {
		this.isTouchable = touchable;
	}
}
