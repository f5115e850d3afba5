// Stand-in for the cocos2d engine: plain, draws nothing. A transition scene; the director runs
// its scene in its place straight away.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCRotoZoomOutTransition extends CCScene {
	private final CCScene inScene;

	public static CCRotoZoomOutTransition transition(float duration, CCScene scene) {
		return new CCRotoZoomOutTransition(scene);
	}

	protected CCRotoZoomOutTransition(CCScene scene) {
		inScene = scene;
	}

	public CCScene getInScene() {
		return inScene;
	}
}
