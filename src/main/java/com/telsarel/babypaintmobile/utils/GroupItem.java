package com.telsarel.babypaintmobile.utils;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class GroupItem extends CCMenuItemImage
{
	
	
	protected GroupItem(CCSprite normalSprite, CCSprite sprite, CCSprite sprite2,
			CCNode paintSelector, String selector) {
		// The first sprite is used for both the normal and the selected image. create passes null
		// as the disabled image.
		super(normalSprite,normalSprite, sprite2, paintSelector, selector);
		super.setScale(BabyPaintAty.scaleFactor);
		// The second sprite is centred on the first as a child, so it scales together with the
		// item.
		sprite.setAnchorPoint(0.5f, 0.5f);
		sprite.setPosition(
				normalSprite.getContentSize().width / 2,
				normalSprite.getContentSize().height / 2);
		super.addChild(sprite);
	}

	public static GroupItem create(String fileImage,String fileNormal,CCNode paintSelector,String selector){
		CCSprite sprite = CCSprite.sprite(fileImage);
		return new GroupItem(sprite,CCSprite.sprite(fileNormal), null , paintSelector, selector);
		
	}

}
