/*
 * Shows the downloadable pictures as a vertical scroll list. setData builds the background and the
 * book stack, creates the scroll layer on the first visit and calls loadPictures. loadPictures
 * pairs the activity's refreshed PictureData entries into PicItemGroup rows; when the list is
 * empty it shows a loading animation and runs a RefreshPicAction instead. When the storage
 * directory is missing, loadPictures does nothing and setData shows a no-sdcard image. clean keeps
 * the scrollLayer field set, so a later setData refills that same layer.
 */
package com.telsarel.babypaintmobile.Scenes;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.utils.CCScrollLayer;
import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.babypaintmobile.utils.PicItemGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.TouchableSprite;

public class RefreshPicScene extends CCScene {
	 public static boolean reloadFlag = false;
	CCScrollLayer scrollLayer;
	CCSprite loadingSprite;
	CCAnimation loadingAnimation;
	CCAnimate  loadingAnimate;
	private TouchableSprite touchSprite;
	CCLayer layer = null;
	
	private List picGroups = new ArrayList();
	public RefreshPicScene()
	{
		sceneId = 1009;
	}
	
	/**
	 * The layer is 754 design units wide and as tall as the short side, centred horizontally at
	 * the bottom edge; with a 1280-pixel long side and a scaleFactor of 1.5, the width is 1131 and
	 * x is (1280 - 1131) / 2 = 74.5.
	 */
	public void loadScrollLayer()
	{
		//滑动层
		scrollLayer = CCScrollLayer.create();
		scrollLayer.setPosition((BabyPaintAty.screenLongSide - 
				754.0f*BabyPaintAty.scaleFactor)/2,0);
		scrollLayer.setSpacing(0);
		scrollLayer.setVertical(true);
		scrollLayer.setViewportSize(754.0f*BabyPaintAty.scaleFactor, 
				BabyPaintAty.screenShortSide);
	}
	
	
	
	/**
	 * The sprite is removed and its animation stopped before the animation references are dropped;
	 * the null check lets this be called when no loading sprite exists.
	 */
	public void clearLoading()
	{

		if(loadingSprite != null)
		{
			layer.removeChild(loadingSprite, true);
			loadingSprite.stopAllActions();
			loadingAnimate = null;
			loadingAnimation = null;
			loadingSprite = null;
		}
	}
	
	public void loadPictures()
	{

		// Without the storage directory nothing is loaded, not even the loading sprite.
		if(FileUtils.getKidsColorDir() == null 
				|| !FileUtils.getKidsColorDir().exists())
		{
			return ;
		}
		
		
		List picList = ((BabyPaintAty)CCDirector.theApp).getRefreshedPicList();
		// loadPictures uses layer, so it must only run after setData has created it. An empty list
		// starts an eight-frame loop at 0.2 s a frame and runs a RefreshPicAction with 15.0f on
		// the layer.
		if(null == picList || picList.size() == 0)
		{
			loadingSprite = CCSprite.sprite("progress1.png");
			loadingSprite.setPosition(BabyPaintAty.screenLongSide/2, 
					BabyPaintAty.screenShortSide/2);
			loadingAnimation = CCAnimation.animation("loading", 0.2f);
			loadingAnimation.addFrame("progress1.png");
			loadingAnimation.addFrame("progress2.png");
			loadingAnimation.addFrame("progress3.png");
			loadingAnimation.addFrame("progress4.png");
			loadingAnimation.addFrame("progress5.png");
			loadingAnimation.addFrame("progress6.png");
			loadingAnimation.addFrame("progress7.png");
			loadingAnimation.addFrame("progress8.png");
			loadingAnimate = CCAnimate.action(loadingAnimation);
			loadingSprite.runAction(CCRepeatForever.action(loadingAnimate));
			layer.addChild(loadingSprite);
			layer.runAction(new RefreshPicAction(this, 15.0f));
		}
		
		else
		{
			clearLoading();
			
			picGroups.clear();

			// pictures are grouped in pairs
			for(int i = 0; i < picList.size(); i++)
			{
				PicItemGroup item;
				// Five pictures give the rows (0,1), (2,3) and (4,null); the extra i++ skips the
				// partner already placed in the current row.
				if(i+1 < picList.size())
				{
					item = PicItemGroup.create((PictureData)picList.get(i), 
							(PictureData)picList.get(i+1));
					i++;
				}
				else
				{
					item = PicItemGroup.create(((PictureData)picList.get(i)), null);
				}
				picGroups.add(item);
			}
			// When scrollLayer.getChild(1) exists, its rows are replaced in place and the item
			// count and layout are refreshed; otherwise setItems fills the scroll layer for the
			// first time.
			if(scrollLayer.getChild(1) != null)
			{
				scrollLayer.getChild(1).removeAllChildren(true);
				Iterator itor = picGroups.iterator();
				while(itor.hasNext())
				{
					scrollLayer.getChild(1).addChild((CCNode) (itor.next()));
					scrollLayer.setItemCount(picGroups.size());
					scrollLayer.layoutItems();
				}
			}
			else
			scrollLayer.setItems(picGroups);
			if(picGroups.size() != 0)
			{
				// The parent check keeps a scroll layer that is already on this layer from being
				// added a second time.
				if(scrollLayer.getParent() != layer)
				layer.addChild(scrollLayer);
			}
		}
	}
	@Override
	public void clean()
	{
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
		mSceneList.clear();
		
		mSceneList.add(TextureKey.mainBgImage);
		mSceneList.add(TextureKey.backImage);
		mSceneList.add(TextureKey.backSelImage);
		mSceneList.add(TextureKey.bookstackImage);
		mSceneList.add(TextureKey.picBgImage);
		mSceneList.add(TextureKey.downloadNormalImage);
		mSceneList.add(TextureKey.downloadPressedImage);
		mSceneList.add(TextureKey.downloadCompletedImage);
		mSceneList.add(TextureKey.loadingImage);
		mSceneList.add(TextureKey.noSdcardImage);


		
		// Each picture's imgUrl is added to mSceneList after the fixed texture keys.
		for(int i = 0; i < ((BabyPaintAty)CCDirector.theApp).getRefreshedPicList().size(); i++)
		{
			mSceneList.add(((PictureData)(((BabyPaintAty)CCDirector.theApp).getRefreshedPicList().get(i))).imgUrl);
		}
		
		
		CCSprite bgBottomSprite =  CCSprite.sprite(TextureKey.mainBgImage);
		bgBottomSprite.setPosition(BabyPaintAty.screenLongSide /2, BabyPaintAty.screenShortSide/2);
		bgBottomSprite.setAnchorPoint(0.5f, 0.5f);
		bgBottomSprite.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(bgBottomSprite);
		
		 
		CCSprite book = CCSprite.sprite(TextureKey.bookstackImage);
		book.setPosition(BabyPaintAty.screenLongSide /2, BabyPaintAty.screenShortSide/2);
		book.setAnchorPoint(0.5f, 0.5f);
		book.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(book);

		
		// The scroll layer is created only when none exists, so later visits reuse it and
		// loadPictures refills it.
		if(scrollLayer == null)
		{
			loadScrollLayer();
		}
		loadPictures();

		touchSprite = TouchableSprite.createInstance(TextureKey.backImage, 
				TextureKey.backSelImage);
		touchSprite.setAnchorPoint(0.5f, 0.5f);
		touchSprite.setScale(BabyPaintAty.scaleFactor);
		touchSprite.setPosition(touchSprite.getContentSize().width/2*BabyPaintAty.scaleFactor, 
				BabyPaintAty.screenShortSide -  touchSprite.getContentSize().height*BabyPaintAty.scaleFactor/2);
		layer.addChild(touchSprite);
		touchSprite.registerCallBack(new RefreshPicTouchDelegate(RefreshPicScene.this));
		
		// The no-sdcard image is added after the back button, unscaled, and is therefore drawn
		// above it.
		if(FileUtils.getKidsColorDir() == null
				|| !FileUtils.getKidsColorDir().exists())
		{
			CCSprite nosdcardSprite = CCSprite.sprite(TextureKey.noSdcardImage);
			nosdcardSprite.setAnchorPoint(0.5f, 0.5f);
			nosdcardSprite.setPosition(BabyPaintAty.screenLongSide/2,
					BabyPaintAty.screenShortSide/2);
			layer.addChild(nosdcardSprite);
		}
		
		addChild(layer);
	}

	
}
