// Stand-in for the cocos2d engine: plain, draws nothing. Moves the node by a distance.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta;

	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	protected CCMoveBy(float duration, CGPoint delta) {
		super(duration, null);
		this.delta = delta;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		endPosition = CGPoint.make(startPosition.x + delta.x, startPosition.y + delta.y);
	}
}
