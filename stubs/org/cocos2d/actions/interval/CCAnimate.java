// Stand-in for the cocos2d engine: plain, draws nothing. Shows an animation's frames on a sprite
// over its duration; when stopped it restores the sprite's texture.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private CCTexture2D originalFrame;

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation.frames().size() * animation.delay(), animation);
	}

	/**
	 * The restoreOriginalFrame argument is ignored here, so stop() always puts back the starting
	 * texture; in cocos2d the frame is restored only when it is true.
	 */
	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation);
	}

	protected CCAnimate(float duration, CCAnimation animation) {
		super(duration);
		this.animation = animation;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		originalFrame = ((CCSprite) aTarget).getTexture();
	}

	@Override
	public void update(float t) {
		List<CCTexture2D> frames = animation.frames();
		((CCSprite) target).setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}

	@Override
	public void stop() {
		((CCSprite) target).setTexture(originalFrame);
	}

	public CCAnimate reverse() {
		CCAnimation reversed = CCAnimation.animation(null, animation.delay());
		List<CCTexture2D> frames = animation.frames();
		for (int i = frames.size() - 1; i >= 0; i--)
			reversed.addFrame(frames.get(i));
		return new CCAnimate(duration, reversed);
	}
}
