// Stand-in for the cocos2d engine: plain, draws nothing. Runs its actions one after another; time
// left over from one goes to the next.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCIntervalAction[] actions;
	private int current;

	public static CCSequence actions(CCIntervalAction... actions) {
		return new CCSequence(actions);
	}

	protected CCSequence(CCIntervalAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCIntervalAction[] actions) {
		float d = 0;
		for (CCIntervalAction a : actions)
			d += a.getDuration();
		return d;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		current = 0;
		actions[0].start(aTarget);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		while (current < actions.length) {
			CCIntervalAction a = actions[current];
			a.step(dt);
			if (!a.isDone())
				return;
			a.stop();
			dt = a.getElapsed() - a.getDuration();
			if (++current < actions.length)
				actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}
}
