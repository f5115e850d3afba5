/*
 * Builds the picture screen. setData creates a touch-enabled layer with a full-screen background,
 * a lace strip along the top and a back button in the top-left corner, and registers a
 * PictureTouchDelegate on the button. clean tears this down and uses layer and touchSprite
 * directly, so it needs setData to have run first.
 */
package com.telsarel.babypaintmobile.Scenes;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.TouchableSprite;

public class PictureScene extends CCScene {

	private TouchableSprite touchSprite;
	private CCLayer layer = null;
	
	public PictureScene()
	{
		sceneId = 1002;
	}
	
	@Override
	public void clean()
	{
		// Children are removed and touchSprite.cleanAll runs before the references are dropped;
		// the superclass clean runs last.
		layer.removeAllChildren(true);
		touchSprite.cleanAll();
		touchSprite = null;
		layer = null;
		super.clean();
	}
	
	@Override
	public void setData() {
		layer = CCLayer.node();
		layer.setIsTouchEnabled(true);
		// mSceneList is refilled with the texture keys this scene uses, and clearing it first
		// keeps a repeated setData from adding the same keys twice.
		mSceneList.clear();
		mSceneList.add(TextureKey.mainBgImage);
		mSceneList.add(TextureKey.mainBgLaceImage);
		mSceneList.add(TextureKey.backImage);
		mSceneList.add(TextureKey.backSelImage);
	
		CCSprite bgBottomSprite =  CCSprite.sprite(TextureKey.mainBgImage);
		bgBottomSprite.setAnchorPoint(0.5f, 0.5f);
		bgBottomSprite.setPosition(BabyPaintAty.screenLongSide/2, BabyPaintAty.screenShortSide/2);
		bgBottomSprite.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(bgBottomSprite);
		
		CCSprite bgSprite = CCSprite.sprite(TextureKey.mainBgLaceImage);
		bgSprite.setAnchorPoint(0.5f, 0.5f);
		// The lace is centred horizontally, with its centre half its scaled height below the top
		// edge, so its top lines up with the screen's top.
		bgSprite.setPosition(BabyPaintAty.screenLongSide/2,
				BabyPaintAty.screenShortSide - bgSprite.getContentSize().height/2*BabyPaintAty.scaleFactor);
		bgSprite.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(bgSprite);
		
		touchSprite = TouchableSprite.createInstance(TextureKey.backImage, 
				TextureKey.backSelImage);
		touchSprite.setAnchorPoint(0.5f, 0.5f);
		touchSprite.setScale(BabyPaintAty.scaleFactor);
		// The centre sits half the scaled width from the left and half the scaled height below the
		// top, which puts the button flush in the top-left corner.
		touchSprite.setPosition(touchSprite.getContentSize().width/2*BabyPaintAty.scaleFactor, 
				BabyPaintAty.screenShortSide -  touchSprite.getContentSize().height*BabyPaintAty.scaleFactor/2);
		layer.addChild(touchSprite);
		
		touchSprite.registerCallBack(new PictureTouchDelegate(PictureScene.this));
		addChild(layer);
	}
}
