// Stand-in for the cocos2d engine: plain, draws nothing. Calls the target's method of that name
// with the node running the action.
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	protected CCCallFuncN(Object target, String selector) {
		super(target, selector);
	}

	@Override
	public void update(float t) {
		perform(callTarget, selector, target);
	}
}
