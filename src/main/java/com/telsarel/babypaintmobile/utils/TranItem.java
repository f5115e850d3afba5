/*
 * Builds a menu item from a background sprite with a label sprite and an optional badge on top;
 * create turns image names into sprites and adds the "new.png" badge when hasNew is set.
 */
package com.telsarel.babypaintmobile.utils;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class TranItem extends CCMenuItemImage
{

    protected TranItem(CCSprite bg, CCSprite label, CCSprite corner, CCSprite disabled, CCNode target, String method)
    {
        // The background serves as both the normal and the selected image, so pressing shows no
        // visual change.
        super(bg, bg, disabled, target, method);
        super.setScale(BabyPaintAty.scaleFactor);
        label.setAnchorPoint(.5f, 0f);
        // Child positions are in unscaled background units: the label is bottom-centred at y =
        // 100, and the badge is centred 28 above the middle.
        label.setPosition(bg.getContentSize().width /  2, 100);
        super.addChild(label);
        if (corner != null) {
            corner.setAnchorPoint(.5f, .5f);
            corner.setPosition(bg.getContentSize().width /2, bg.getContentSize().height /2 + 28);
            super.addChild(corner);
        }
    }

    public static TranItem create(String bg, String label, boolean hasNew, CCNode target, String method)
    {
        CCSprite bgSprite = CCSprite.sprite(bg);
        CCSprite labelSprite = CCSprite.sprite(label);
        CCSprite badgeSprite = null;

        if (hasNew) {
            badgeSprite = CCSprite.sprite("new.png");
        }
        return new TranItem(bgSprite, labelSprite, badgeSprite, null, target, method);
    }
}
