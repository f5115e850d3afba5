// Stand-in for the cocos2d engine: plain, draws nothing. An action over a duration: each step
// calls update(t), t the elapsed part from 0 to 1 (exactly 1 at the end).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCAction {
	protected final float duration;
	protected float elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1f, elapsed / duration) : 1f);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	public void update(float t) {
	}

	public float getDuration() {
		return duration;
	}

	public float getElapsed() {
		return elapsed;
	}
}
