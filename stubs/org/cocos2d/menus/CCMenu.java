// Stand-in for the cocos2d engine: plain, draws nothing. A touch-enabled layer of items: a touch
// that begins on a visible item picks it, and its end activates the item under it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItemImage selectedItem;
	private boolean tracking;

	public static CCMenu menu(CCMenuItemImage... items) {
		return new CCMenu(items);
	}

	protected CCMenu(CCMenuItemImage[] items) {
		setIsTouchEnabled(true);
		for (CCMenuItemImage item : items)
			addChild(item);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// No item is shown as selected in this stub; cocos2d calls selected() on the item a touch
		// picks and unselected() when the touch leaves it or ends.
		if (tracking || !getVisible() || (selectedItem = itemForTouch(event)) == null)
			return false;
		return tracking = true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (tracking)
			selectedItem = itemForTouch(event);
		return tracking;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!tracking)
			return false;
		tracking = false;
		if (selectedItem != null)
			selectedItem.activate();
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		boolean was = tracking;
		tracking = false;
		return was;
	}

	private CCMenuItemImage itemForTouch(MotionEvent event) {
		CGPoint p = new CGPoint();
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), p);
		for (CCNode c : getChildren()) {
			if (c instanceof CCMenuItemImage && c.getVisible()) {
				CGRect rect = CGRect.make(CGPoint.zero(), c.getContentSize());
				if (CGRect.containsPoint(rect, c.convertToNodeSpace(p)))
					return (CCMenuItemImage) c;
			}
		}
		return null;
	}
}
