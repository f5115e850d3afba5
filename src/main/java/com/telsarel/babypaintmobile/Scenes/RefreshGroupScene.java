/*
 * Shows the list of downloadable picture groups. setData builds the background, title, chassis and
 * back button. With a network connection it fills a horizontal scroll layer from the activity's
 * refreshed group list, or shows a looping loading animation and runs a RefreshGroupAction;
 * without one it shows a failure image. loadGroups rebuilds the items from that list and swaps the
 * scroll layer when the scene's layer is attached. Touching an item sends a handler message
 * carrying that group's id and type.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.netcontrol.NetReceiver;
import com.telsarel.babypaintmobile.utils.CCScrollLayer;
import com.telsarel.babypaintmobile.utils.GroupItem;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.TouchableSprite;

public class RefreshGroupScene extends CCScene{
	private TouchableSprite touchSprite;
	CCScrollLayer scrollLayer;
	CCSprite  loadingSprite;
	CCAnimation loadingAnimation;
	CCAnimate loadingAnimate;
	/**
	 * GroupItem objects in the same order as the activity's refreshed group list; setData compares
	 * this list's size with that list to decide whether to rebuild.
	 */
	private List groupItems = new ArrayList();
	CCLayer layer = null;
	public RefreshGroupScene()
	{
		sceneId = 1008;
	}
	
	public void loadGroups()
	{
		List groups = ((BabyPaintAty)CCDirector.theApp).getRefreshedGroupList();
		// A null or empty list changes nothing: the items, the scroll layer and any loading sprite
		// stay as they are.
		if(groups == null || groups.size() == 0)
		{
			return ;
		}
		else
		{
			groupItems.clear();
			for(int i = 0; i < groups.size(); i++)
			{
				GroupItem item = null;
				{
					String groupImage = null;
					// Only group types 101 to 104 get an icon name. Any other type passes a null
					// groupImage to GroupItem.create.
					switch (((GroupData)groups.get(i)).groupType) {
					case 101:
						groupImage = "grassland_group.png";
						break;
					case 102:
						groupImage = "christmas_group.png";
						break;
					case 103:
						groupImage = "insect_group.png";
						break;
					case 104:
						groupImage = "marine_group.png";
						break;
					default:
						break;
					}
					
					// Each item shares one background image and, when touched, calls onTouchItem
					// on this scene by name.
					item = GroupItem.create("refreshgroup_icon_bg.png", groupImage,
							this, "onTouchItem");					
				}
				groupItems.add(item);
			}
			// A list arriving while the scene is shown takes the place of the loading sprite or of
			// the list shown; otherwise setData adds scrollLayer to the layer.
			boolean shown = layer != null && layer.getParent() == this;
			if(loadingSprite != null && layer != null)
			{
				layer.removeChild(loadingSprite, true);
				loadingSprite = null;
			}
			
			if(shown)
				layer.removeChild(scrollLayer, true);
			// A fresh scroll layer is built on every load rather than refilling the old one.
			scrollLayer = CCScrollLayer.create();
			scrollLayer.setSpacing(0);
			// The viewport is 740 by 250 design units, placed at (110, 125), all multiplied by
			// scaleFactor; with a scaleFactor of 1.5 that is 1110 by 375 pixels at (165, 187.5).
			scrollLayer.setViewportSize((740)*BabyPaintAty.scaleFactor, 
					250*BabyPaintAty.scaleFactor);
			scrollLayer.setPosition(110*BabyPaintAty.scaleFactor, 125*BabyPaintAty.scaleFactor);
			scrollLayer.setVertical(false);
			scrollLayer.setItems(groupItems);
			if(shown)
				layer.addChild(scrollLayer);
			
		}
	}
	
	@Override
	public void clean()
	{
		// Stopping actions first halts a RefreshGroupAction that may still be running before the
		// children are removed.
		layer.stopAllActions();
		layer.removeAllChildren(true);
		touchSprite.cleanAll();
		touchSprite = null;
		layer = null;
		super.clean();
	}
	
	public void onTouchItem(Object obj)
	{
		// The item's tag is used as its index into the activity's refreshed group list, so that
		// list must still hold the entries it had when loadGroups built the items.
		int itemIndex = ((GroupItem)obj).getTag();
		Message groupMessage = ((BabyPaintAty)CCDirector.theApp).getHandler()
		.obtainMessage(1009);
		// arg1 carries the group id and arg2 the group type, both read from the entry at the tag's
		// index; sendToTarget hands the message to the activity's handler.
		groupMessage.arg1 = ((GroupData)((BabyPaintAty)CCDirector.theApp).getRefreshedGroupList().get(itemIndex)).groupId;
		groupMessage.arg2 = ((GroupData)((BabyPaintAty)CCDirector.theApp).getRefreshedGroupList().get(itemIndex)).groupType;
		groupMessage.sendToTarget();
	}

	@Override
	public void setData() {
		layer = CCLayer.node();
		layer.setIsTouchEnabled(true);
		mSceneList.clear();
		mSceneList.add(TextureKey.mainBgImage);
		mSceneList.add(TextureKey.backImage);
		mSceneList.add(TextureKey.backSelImage);
		mSceneList.add(TextureKey.mainBgLaceImage);
		mSceneList.add(TextureKey.refreshGroupChassisImage);
		mSceneList.add(TextureKey.netFailedImage);
		mSceneList.add(TextureKey.loadingFailedImage);
		
		CCSprite bgBottomSprite =  CCSprite.sprite(TextureKey.mainBgImage);
		bgBottomSprite.setPosition(BabyPaintAty.screenLongSide /2, BabyPaintAty.screenShortSide/2);
		bgBottomSprite.setAnchorPoint(0.5f, 0.5f);
		bgBottomSprite.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(bgBottomSprite);
		
		CCSprite lace = CCSprite.sprite(TextureKey.mainBgLaceImage);
		lace.setAnchorPoint(0.5f, 0.5f);
		lace.setPosition(BabyPaintAty.screenLongSide/2,
				BabyPaintAty.screenShortSide - lace.getContentSize().height/2*BabyPaintAty.scaleFactor);
		lace.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(lace);
		
		CCSprite moreTitle = CCSprite.sprite(TextureKey.moreImage);
		moreTitle.setAnchorPoint(0.5f, 0.5f);
		moreTitle.setPosition(BabyPaintAty.screenLongSide/2, 
				BabyPaintAty.screenShortSide - (moreTitle.getContentSize().height/2+54) * 
				BabyPaintAty.screenShortSide/640);
		moreTitle.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(moreTitle);
		
		CCSprite groupBottomSprite = CCSprite.sprite(TextureKey.refreshGroupChassisImage);
		// Anchored at its bottom centre, the chassis starts 60 scaled units above the bottom of
		// the screen.
		groupBottomSprite.setAnchorPoint(0.5f, 0f);
		groupBottomSprite.setPosition(BabyPaintAty.screenLongSide/2, 60 * BabyPaintAty.scaleFactor);
		groupBottomSprite.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(groupBottomSprite);
		
		if(NetReceiver.isNetworkConnected(CCDirector.theApp))
		{
			// Items are rebuilt only when their count differs from the activity's list, so a new
			// list of the same length keeps the old items.
			if(groupItems.size() != ((BabyPaintAty)CCDirector.theApp).getRefreshedGroupList().size())
			{
				loadGroups();
			}

			
			// A missing scroll layer means no list has loaded yet. The scene then shows an
			// eight-frame loop at 0.2 s a frame (1.6 s per cycle) and runs a RefreshGroupAction
			// with 15.0f on the layer. Otherwise the scroll layer kept from an earlier load is
			// added to this new layer.
			if(scrollLayer == null)
			{
				loadingSprite = CCSprite.sprite("progress1.png");
				loadingSprite.setAnchorPoint(0.5f, 0.5f);
				loadingSprite.setScale(BabyPaintAty.scaleFactor);
				loadingSprite.setPosition(BabyPaintAty.screenLongSide/2, 
						BabyPaintAty.screenShortSide/2 - BabyPaintAty.scaleFactor*40);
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
				layer.runAction(new RefreshGroupAction(this, 15.0f));
			}
			else
				layer.addChild(scrollLayer);
			
		}
		else
		{
			// Without a network only the failure image appears, at the spot the loading sprite
			// would take, and no list or animation is shown.
			CCSprite failedSprite = CCSprite.sprite(TextureKey.netFailedImage);
			failedSprite.setAnchorPoint(0.5f, 0.5f);
			failedSprite.setPosition(BabyPaintAty.screenLongSide/2, 
					BabyPaintAty.screenShortSide/2 - BabyPaintAty.scaleFactor*40);
			failedSprite.setScale(BabyPaintAty.scaleFactor);
			layer.addChild(failedSprite);
		}
		// The back button is added after the other sprites, so it is drawn above them.
		touchSprite = TouchableSprite.createInstance(TextureKey.backImage, 
				TextureKey.backSelImage);
		touchSprite.setAnchorPoint(0.5f, 0.5f);
		touchSprite.setScale(BabyPaintAty.scaleFactor);
		touchSprite.setPosition(touchSprite.getContentSize().width/2*BabyPaintAty.scaleFactor, 
				BabyPaintAty.screenShortSide -  touchSprite.getContentSize().height*BabyPaintAty.scaleFactor/2);
		layer.addChild(touchSprite);
		touchSprite.registerCallBack(new RefreshGroupTouchDelegate(RefreshGroupScene.this));
		// The layer is attached only at this point, so when setData calls loadGroups the attached
		// test is false and the scroll layer is added by this method instead.
		addChild(layer);
	}
	
}
