/*
 * Builds the album-selection screen: a horizontally scrolling strip holding one leading decorative
 * sprite and then one TranItem per group from the activity's group list, with a sound toggle, an
 * add-more box and a close button over a layered background. setData builds the node tree only
 * while rootLayer is null, and clean tears it down and nulls rootLayer, so the two must alternate.
 * Choosing a group, tapping add-more and tearing the scene down each send a numeric code through
 * the activity's Handler. The public static needsReload flag can be set from outside to force the
 * strip to be rebuilt on the next setData.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.DataBase;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.kpsql.KCGroupSql;
import com.telsarel.babypaintmobile.utils.CCScrollLayer;
import com.telsarel.babypaintmobile.utils.TranItem;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.TouchableSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class GroupScene extends CCScene {
	private TouchableSprite closeButton; //关闭按钮精灵
	CCScrollLayer scrollLayer; //滚动容器
	CCLayer rootLayer = null; //根CCLayer
	private TouchableSprite addMoreButton; //增加图片按钮精灵
	public static int currentGroupId = -1; //当前专辑ID
	/**
	 * Static, so it is shared by every GroupScene instance; setData clears it once it has caused a
	 * reload.
	 */
	public static boolean needsReload = false; //重新加载标志
	
	private CCMenuItemImage[] soundButtons; //音效按钮
	private CCMenu soundMenu; //音效按钮菜单
	
	/**
	 * Strip contents in display order: the decorative sprite at position 0, then groups in
	 * groupList order, so position k holds group k-1.
	 */
	private List itemSprites = new ArrayList(); //专辑条目精灵
	
	/**
	 * Cached by loadItems and read again by onTouchItem, so a tapped tag is resolved against the
	 * same list the strip was built from.
	 */
	List groupList; //专辑数据集列表

	/**
	 * Rebuilds itemSprites and a fresh scrollLayer from the activity's current group list; with N
	 * groups the strip holds N+1 items. The new scrollLayer is not attached to any node here;
	 * setData adds it to rootLayer.
	 */
	public void loadItems() {
		itemSprites.clear();
		
		CCSprite locomotiveSprite = CCSprite.sprite(TextureKey.locomotiveGroupImage);
		locomotiveSprite.setAnchorPoint(0.5f, 0.5f);
		locomotiveSprite.setScale(BabyPaintAty.scaleFactor);
		itemSprites.add(locomotiveSprite);
		
		//获取专辑
		groupList = ((BabyPaintAty)CCDirector.theApp).getGroupList();
		
		//generate the items
		int groupCount = groupList.size();
		for (int i=0; i<groupCount; i++) {
			GroupData gData = (GroupData)groupList.get(i);
			TranItem tItem;
			//对于最后一个专辑选项
			if (i == groupCount-1) {
				// Drops as many leading characters as "assets_dir_flg_" has, without checking the
				// prefix. An imgUrl shorter than that throws StringIndexOutOfBoundsException.
				String descpt = gData.imgUrl.substring("assets_dir_flg_".length()); //标记组的描述
				// Only the final group gets the weiba texture; every other group uses the coach
				// texture, with the same description and state==0 flag.
				tItem = TranItem.create(TextureKey.weibaGroupImage, descpt, gData.state==0, this, "onTouchItem");
			} else {
				String descpt = gData.imgUrl.substring("assets_dir_flg_".length()); //标记组的描述
				tItem = TranItem.create(TextureKey.coachGroupImage, descpt, gData.state==0, this, "onTouchItem");
			}
			
			itemSprites.add(tItem);
		}
		
		//the scroll layer
		scrollLayer = CCScrollLayer.create();
		// The strip is 100 design units above the bottom, as wide as the screen's long side and
		// 300 units tall; e.g. scaleFactor 0.75 gives y=75 and height 225.
		scrollLayer.setPosition(0f,  100.0f * BabyPaintAty.scaleFactor);
		scrollLayer.setSpacing(0);
		scrollLayer.setVertical(false);
		scrollLayer.setViewportSize(BabyPaintAty.screenLongSide, 300.0f * BabyPaintAty.scaleFactor);
		scrollLayer.setItems(itemSprites);
	}
	
	/**
	 * Called by name through CCCallFuncN when the slide-in ends, with the node that ran the action
	 * as the argument; it re-enables the touches setData disabled.
	 */
	public void setTranTouchabled(Object o) {
		scrollLayer.setIsTouchEnabled(true);
	}
	
	public GroupScene() {
		//set scene id
		sceneId = 1007;
	}
	
	/**
	 * Requires setData to have run, since rootLayer and addMoreButton are dereferenced unchecked.
	 * Nulling rootLayer is what lets the next setData build the tree again.
	 */
	@Override
	public void clean()
	{
		((BabyPaintAty)CCDirector.theApp).getHandler().sendEmptyMessage(2000);
		rootLayer.removeAllChildren(true);
		addMoreButton.cleanAll();
		addMoreButton = null;
		rootLayer = null;
		super.clean();
	}
	
	public void onTouchAddMore(Object o) {
		((BabyPaintAty)CCDirector.theApp).getHandler().sendEmptyMessage(1008);
	}
	
	public void onTouchItem(Object o) {
		// Send the selected group ID; a group still in state 0 is set to 1 and saved.
		TranItem tItem = (TranItem) o;
		
		// Tags are read as 1-based strip positions: tag 1 maps to groupList index 0, matching the
		// decorative sprite at position 0. The group ID travels in arg1 of a code-1002 message,
		// sent only after any state change has been saved.
		int itemTag = tItem.getTag();
		Message msg = ((BabyPaintAty)CCDirector.theApp).getHandler().obtainMessage(1002);
		msg.arg1 = ((GroupData)groupList.get(itemTag-1)).groupId;
		if(((GroupData)groupList.get(itemTag-1)).state==0)
		{
			((GroupData)(groupList.get(itemTag-1))).state=1;
			KCGroupSql.getInstance().saveGroup((DataBase)(groupList.get(itemTag-1)));
			
		}
		
		msg.sendToTarget();
	}
	
	/**
	 * Ignored while BabyPaintAty.pictureLoading is set. Index 0 is the sound-on image and index 1
	 * the sound-off image; after each toggle exactly one is visible, showing the new state.
	 */
	public void onTouchSound(Object o) {
		if (!BabyPaintAty.pictureLoading) {
			if(SoundEngine.sharedEngine().isMute()) {
				SoundEngine.sharedEngine().unmute();
				soundButtons[1].setVisible(false); 
				soundButtons[0].setVisible(true); 
			} else {
				SoundEngine.sharedEngine().mute();
				soundButtons[1].setVisible(true); 
				soundButtons[0].setVisible(false); 
			}
		}
	}
	
	@Override
	public void setData(){
		// The whole build runs only while rootLayer is null, so repeated setData calls without a
		// clean in between add nothing.
		if (null == rootLayer) {
			rootLayer = CCLayer.node();
			rootLayer.setIsTouchEnabled(true);
			
			//scene prefetch media
			mSceneList.clear();
			mSceneList.add(TextureKey.mainBgImage);
			mSceneList.add(TextureKey.mainBgFrontImage);
			mSceneList.add(TextureKey.mainBgLaceImage);
			mSceneList.add(TextureKey.soundOnImage);
			mSceneList.add(TextureKey.soundOffImage);	
			mSceneList.add(TextureKey.boxImage);
			mSceneList.add(TextureKey.boxSelImage);	
			mSceneList.add(TextureKey.feedbackNormalImage);
			mSceneList.add(TextureKey.feedbackPressedImage);	
			
			//Add the items, if they are not already in place.
			if (itemSprites.size() == 0 ||
				(itemSprites.size() != (2+((BabyPaintAty)CCDirector.theApp).getGroupList().size())) ||
				needsReload) {
				// Clearing the flag before loadItems means one request causes one rebuild.
				needsReload = false;
		  	loadItems();

		  	// Touches stay off while the strip slides in from the right edge to x=0 over one
		  	// second; setTranTouchabled turns them back on when the sequence ends.
		  	scrollLayer.setIsTouchEnabled(false); //锁定滚动层
		    scrollLayer.setPosition(BabyPaintAty.screenLongSide, scrollLayer.getPosition().y);
		 	
		  	CCSequence morpher = CCSequence.actions(CCMoveTo.action(1.0f, CGPoint.make(0.0f, scrollLayer.getPosition().y)), CCCallFuncN.action(this, "setTranTouchabled")); 	  		
		  	scrollLayer.runAction(morpher);
		  }
				
			//get main background
	  	CCSprite mainBackgroundSprite = CCSprite.sprite(TextureKey.mainBgImage);
	  	mainBackgroundSprite.setAnchorPoint(0.5f, 0.5f);
	  	mainBackgroundSprite.setPosition(BabyPaintAty.screenLongSide/2f,BabyPaintAty.screenShortSide/2f);
	  	mainBackgroundSprite.setScale(BabyPaintAty.scaleFactor);
	  	// Children added at the default z draw in insertion order, so background, logo and lace go
	  	// in first and the scroll layer, added last, draws over the buttons.
	  	rootLayer.addChild(mainBackgroundSprite);
			
			//logo
		  CCSprite logoSprite = CCSprite.sprite(TextureKey.mainBgFrontImage);
		  logoSprite.setAnchorPoint(0.5f, 0.5f);
		  // The logo is scaled by screenShortSide/640 rather than scaleFactor; e.g. a short side
		  // of 480 gives scale 0.75 and puts the logo's centre (h/2+54)*0.75 below the top edge.
		  logoSprite.setPosition(BabyPaintAty.screenLongSide/2f, (BabyPaintAty.screenShortSide-(logoSprite.getContentSize().height/2.0f+54)*BabyPaintAty.screenShortSide/640));
		  logoSprite.setScale(BabyPaintAty.screenShortSide/640);
		  rootLayer.addChild(logoSprite);
		  
		  //mainBg lace
		  CCSprite mainBgLaceSprite = CCSprite.sprite(TextureKey.mainBgLaceImage);
		  mainBgLaceSprite.setAnchorPoint(0.5f, 0.5f);
		  mainBgLaceSprite.setPosition(BabyPaintAty.screenLongSide/2f,BabyPaintAty.screenShortSide-(mainBgLaceSprite.getContentSize().height/2)*BabyPaintAty.scaleFactor);
		  mainBgLaceSprite.setScale(BabyPaintAty.scaleFactor);

		  rootLayer.addChild(mainBgLaceSprite);
		  
		  //sound buttons
		  soundButtons = new CCMenuItemImage[2];
		  soundButtons[0] = CCMenuItemImage.item(TextureKey.soundOnImage, TextureKey.soundOnImage, this, "onTouchSound");
		  soundButtons[0].setScale(BabyPaintAty.scaleFactor);
	  	soundButtons[1] = CCMenuItemImage.item(TextureKey.soundOffImage, TextureKey.soundOffImage, this, "onTouchSound");
	  	soundButtons[1].setScale(BabyPaintAty.scaleFactor);
	  	
	  	if(SoundEngine.sharedEngine().isMute()) {
	  		soundButtons[0].setVisible(false);
	  		soundButtons[1].setVisible(true);
	  	} else {
	  		soundButtons[0].setVisible(true);
	  		soundButtons[1].setVisible(false);
	  	}
	  	soundMenu = CCMenu.menu(soundButtons);
	  	// Putting the menu origin at half the button's scaled size places the sound button flush
	  	// in the bottom-left corner.
	  	soundMenu.setPosition(soundButtons[0].getContentSize().width/2f*BabyPaintAty.scaleFactor, (soundButtons[0].getContentSize().height/2f) * BabyPaintAty.scaleFactor);
	  	rootLayer.addChild(soundMenu);

			//add more button
			addMoreButton = TouchableSprite.createInstance(TextureKey.boxImage, TextureKey.boxSelImage);
	  	addMoreButton.setAnchorPoint( 0.5f, 0.5f);
	  	// Bottom-right corner, inset 25 design units from the right edge; the close button below
	  	// uses the same inset at the top-right, 20 units down from the top.
	  	addMoreButton.setPosition(BabyPaintAty.screenLongSide - (addMoreButton.getContentSize().width/2 + 25) * BabyPaintAty.scaleFactor, 
	  			addMoreButton.getContentSize().height/2f * BabyPaintAty.scaleFactor);
	  	addMoreButton.setScale(BabyPaintAty.scaleFactor);
	  	rootLayer.addChild(addMoreButton);
	  	addMoreButton.registerCallBack(new AddMoreTouchHandler(this));
	  	
	  	//退出按钮
	  	closeButton = TouchableSprite.createInstance(TextureKey.feedbackNormalImage, TextureKey.feedbackPressedImage);
	  	closeButton.setAnchorPoint(0.5f, 0.5f);
	  	closeButton.setPosition(BabyPaintAty.screenLongSide - (closeButton.getContentSize().width/2f + 25f) * BabyPaintAty.scaleFactor, 
	  			BabyPaintAty.screenShortSide - (closeButton.getContentSize().height/2f + 20f) * BabyPaintAty.scaleFactor);
	  	closeButton.setScale(BabyPaintAty.scaleFactor);
	  	rootLayer.addChild(closeButton);
	  	closeButton.registerCallBack(new CloseTouchHandler(this));
		
			// the scroll layer
	  	rootLayer.addChild(scrollLayer);
	
	  	//加入根Layer
	  	addChild(rootLayer);
		}		
	}		
}
