// Stand-in for the cocos2d engine: plain, draws nothing. Hands a touch of the GL view to the
// touch-enabled layers of the running scene, top-most first, until one claims it (returns true).
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher dispatcher = new CCTouchDispatcher();

	public static CCTouchDispatcher sharedDispatcher() {
		return dispatcher;
	}

	/** Nothing here stops the dispatch of events. */
	public boolean getDispatchEvents() {
		return true;
	}

	/** Down, move, up and cancel become ccTouchesBegan, Moved, Ended and Cancelled. */
	public void touches(MotionEvent event) {
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collect(CCDirector.sharedDirector().getTopScene(), layers);
		int action = event.getActionMasked();
		for (int i = layers.size() - 1; i >= 0; i--) {
			CCLayer l = layers.get(i);
			if (action == MotionEvent.ACTION_DOWN ? l.ccTouchesBegan(event)
					: action == MotionEvent.ACTION_MOVE ? l.ccTouchesMoved(event)
					: action == MotionEvent.ACTION_UP ? l.ccTouchesEnded(event)
					: action == MotionEvent.ACTION_CANCEL && l.ccTouchesCancelled(event))
				return;
		}
	}

	/** In drawing order: a node before its children, children by z-order. */
	private static void collect(CCNode node, List<CCLayer> layers) {
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		for (CCNode c : node.getChildren())
			collect(c, layers);
	}
}
