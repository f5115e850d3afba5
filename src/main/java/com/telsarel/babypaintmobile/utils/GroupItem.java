/*
 * Builds a menu button that shows an icon sprite centered on a background sprite, scaled by
 * BabyPaintAty.scaleFactor; create loads both sprites from file names and passes no disabled
 * image.
 */
package com.telsarel.babypaintmobile.utils;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class GroupItem extends CCMenuItemImage
{
	
	
	protected GroupItem(CCSprite bgSprite, CCSprite iconSprite, CCSprite disabledSprite,
			CCNode target, String selector) {
		// The background sprite is given as both the normal and the selected image, so pressing
		// the button does not change its look.
		super(bgSprite,bgSprite, disabledSprite, target, selector);
		super.setScale(BabyPaintAty.scaleFactor);
		iconSprite.setAnchorPoint(0.5f, 0.5f);
		// With the anchor at the middle, this places the icon's center at the center of the
		// background's content size.
		iconSprite.setPosition(
				bgSprite.getContentSize().width / 2,
				bgSprite.getContentSize().height / 2);
		super.addChild(iconSprite);
	}

	public static GroupItem create(String bgFile,String iconFile,CCNode target,String selector){
		return new GroupItem(CCSprite.sprite(bgFile),CCSprite.sprite(iconFile), null , target, selector);
		
	}

}
