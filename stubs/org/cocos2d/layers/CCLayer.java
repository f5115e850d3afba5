// Stand-in for the cocos2d engine: plain, draws nothing. A layer; when touch-enabled the dispatcher
// hands it touches, which it hands to its delegates (in the order added) until one claims it.
package org.cocos2d.layers;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
	private boolean isTouchEnabled_;
	private final List<CCTouchDelegateProtocol> delegates = new ArrayList<CCTouchDelegateProtocol>();

	public static CCLayer node() {
		return new CCLayer();
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled_;
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}

	/** A delegate added twice is kept once. */
	public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
		if (!delegates.contains(delegate))
			delegates.add(delegate);
	}

	/** A child removed from the layer gets no more of its touches. */
	@Override
	public void removeChild(CCNode child, boolean cleanup) {
		delegates.remove(child);
		super.removeChild(child, cleanup);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return hand(0, event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return hand(1, event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return hand(2, event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return hand(3, event);
	}

	private boolean hand(int phase, MotionEvent event) {
		for (CCTouchDelegateProtocol d : new ArrayList<CCTouchDelegateProtocol>(delegates)) {
			if (phase == 0 ? d.ccTouchesBegan(event) : phase == 1 ? d.ccTouchesMoved(event)
					: phase == 2 ? d.ccTouchesEnded(event) : d.ccTouchesCancelled(event))
				return true;
		}
		return false;
	}
}
