// Stand-in for the cocos2d engine: plain, draws nothing. A menu item of its normal image's size;
// activate() calls the target's method of that name (with the item when it takes an argument).
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCNode {
	private final CCNode normalImage;
	private final Object target;
	private final String selector;

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, target, selector);
	}

	protected CCMenuItemImage(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		normalImage = normal;
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(normal.getContentSize());
	}

	public void activate() {
		if (target != null && selector != null)
			CCCallFunc.perform(target, selector, this);
	}

	/** No item is ever disabled here. */
	public boolean isEnabled() {
		return true;
	}
}
