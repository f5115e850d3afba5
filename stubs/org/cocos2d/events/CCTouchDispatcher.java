// Stand-in for the cocos2d engine: plain, draws nothing. Hands a touch of the GL view to the
// touch-enabled layers of the running scene, top-most first, until one claims it (returns true).
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher dispatcher = new CCTouchDispatcher();
	private boolean dispatchEvents = true;

	public static CCTouchDispatcher sharedDispatcher() {
		return dispatcher;
	}

	public boolean getDispatchEvents() {
		return dispatchEvents;
	}

	public void setDispatchEvents(boolean dispatch) {
		dispatchEvents = dispatch;
	}

	/** Down, move, up and cancel become ccTouchesBegan, Moved, Ended and Cancelled. */
	public boolean touches(MotionEvent event) {
		CCScene scene = CCDirector.sharedDirector().getTopScene();
		if (!dispatchEvents || scene == null)
			return false;
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collect(scene, layers);
		for (int i = layers.size() - 1; i >= 0; i--) {
			CCLayer l = layers.get(i);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (l.ccTouchesBegan(event))
					return true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (l.ccTouchesMoved(event))
					return true;
				break;
			case MotionEvent.ACTION_UP:
				if (l.ccTouchesEnded(event))
					return true;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (l.ccTouchesCancelled(event))
					return true;
				break;
			}
		}
		return false;
	}

	/** In drawing order: a node before its children, children by z-order. */
	private static void collect(CCNode node, List<CCLayer> layers) {
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
			layers.add((CCLayer) node);
		for (CCNode c : node.getChildren())
			collect(c, layers);
	}
}
