// Stand-in for the cocos2d engine: plain, draws nothing. Runs its action fast first, then slowly.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseExponentialOut extends CCIntervalAction {
	private final CCIntervalAction other;

	public static CCEaseExponentialOut action(CCIntervalAction action) {
		return new CCEaseExponentialOut(action);
	}

	protected CCEaseExponentialOut(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void update(float t) {
		other.update(t == 1 ? 1 : (float) (1 - Math.pow(2, -10 * t)));
	}
}
