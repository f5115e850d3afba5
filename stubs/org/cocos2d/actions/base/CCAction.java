// Stand-in for the cocos2d engine: plain, draws nothing. An action on a node, stepped by the
// director's clock until done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public void stop() {
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public CCNode getTarget() {
		return target;
	}
}
