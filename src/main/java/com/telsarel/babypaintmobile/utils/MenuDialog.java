/*
 * Builds a cocos2d menu panel with three tabs and a close button, and swaps the panel's contents
 * when a tab is tapped. The constructor wraps a dimming shade and a half-height background sprite
 * in a touch-enabled layer. initMenus then creates the tab menus and the nodes for all three
 * pages, keeping every node in a field so a page can be detached and re-attached instead of
 * rebuilt. After setup, switchPage moves between pages: it flips which of each tab's two stacked
 * images is visible, adds one page's nodes to the background and removes the others. The setting
 * page toggles a promotion service on the activity, the recommend buttons open web pages, and hide
 * detaches the whole layer.
 */
package com.telsarel.babypaintmobile.utils;

import android.content.Intent;
import android.net.Uri;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.message.PromotionService;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor4B;

public class MenuDialog extends CCNode {
	
	/**
	 * Lazily created shared panel. The constructor is also public, so getInstance only keeps one
	 * instance among its own callers.
	 */
	private static MenuDialog instance = null;
	CCColorLayer shadeLayer;
	/**
	 * Black at alpha 50 out of 255, so the scene behind stays visible but dimmed.
	 */
	ccColor4B shadeColor = ccColor4B.ccc4(0, 0, 0, 50);
	
	private CCLayer touchLayer;
	private CCSprite background; 
	boolean shown;
	
	/**
	 * Each tab is a pair. Index 0 is the normal image and carries the tap callback; index 1 is the
	 * highlighted image and has no callback. Exactly one image of each pair is visible at a time.
	 */
	private CCMenuItemImage[] aboutItems;
	private CCMenu aboutMenu;
	private CCMenuItemImage[] moreItems;
	private CCMenu moreMenu;
	private CCMenuItemImage[] settingItems;
	private CCMenu settingMenu;
	
	private CCSprite aboutSprite;
	
	private CCMenuItemImage[] acceptItems;
	private CCMenu acceptMenu;
	private CCSprite[] settingSprites;
	
	private CCMenuItemImage[] recommendItems;
	private CCMenu recommendMenu;
	private CCSprite[] moreInfoSprites;
	
	public static synchronized MenuDialog getInstance() {
		if(instance == null) {
			instance = new MenuDialog();
		}
		
		return instance;
	}
	
	public MenuDialog() {
		super();
		shadeLayer = CCColorLayer.node(shadeColor);
		// The touch-enabled layer is the node hide detaches, so the shade and the background are
		// made its children and leave together with it.
		touchLayer = CCLayer.node();
		touchLayer.setIsTouchEnabled(true);
		background = CCSprite.sprite("menudialog_bg.png");
		// The 0.5 vertical scale also applies to every child added to background, so children are
		// laid out in background's unscaled content coordinates. Example: in a 640-high image, a
		// child at y 630 appears 315 units above the sprite's bottom.
		background.setScaleY(0.5f);
		background.setAnchorPoint(0.5f, 0.5f);
		// Centered on screen, with the long side as the x axis.
		background.setPosition(BabyPaintAty.screenLongSide / 2.0f, BabyPaintAty.screenShortSide / 2.0f);
		
		touchLayer.addChild(shadeLayer);
		touchLayer.addChild(background);
		
		initMenus();
	}
	
	private void initMenus() {
		moreItems = new CCMenuItemImage[2];
		moreItems[0] = CCMenuItemImage.item("menudialog_more_normal.png", "menudialog_more_normal.png", this, "onTouchMore");
		moreItems[0].setAnchorPoint(0.5f, 0.5f);
		moreItems[1] = CCMenuItemImage.item("menudialog_more_pressed.png", "menudialog_more_pressed.png", this, null);
		moreItems[1].setAnchorPoint(0.5f, 0.5f);
		
		// Neither item is given a position, so both images of the pair sit on the menu's origin
		// and visibility alone decides which one shows.
		moreMenu = CCMenu.menu(moreItems);
		// The tab row starts 20 units from the left edge and sits 10 units below the background's
		// top. Example: a 100-wide tab is centered at x = 20 + 50 = 70.
		moreMenu.setPosition(20 + moreItems[0].getContentSize().width / 2, background.getContentSize().height - 10);
		
		aboutItems = new CCMenuItemImage[2];
		aboutItems[0] = CCMenuItemImage.item("menudialog_about_normal.png", "menudialog_about_normal.png", this, "onTouchAbout");
		aboutItems[0].setAnchorPoint(0.5f, 0.5f);
		aboutItems[1] = CCMenuItemImage.item("menudialog_about_pressed.png", "menudialog_about_pressed.png", this, null);
		aboutItems[1].setAnchorPoint(0.5f, 0.5f);
		
		aboutMenu = CCMenu.menu(aboutItems);
		// Placed right after the first tab. With both tabs 100 wide, its center is 20 + 100 + 50 =
		// 170.
		aboutMenu.setPosition(20 + moreItems[0].getContentSize().width + aboutItems[0].getContentSize().width / 2, background.getContentSize().height - 10);
		
		settingItems = new CCMenuItemImage[2];
		settingItems[0] = CCMenuItemImage.item("setting.png", "setting.png", this, "onTouchSetting");
		settingItems[0].setAnchorPoint(0.5f, 0.5f);
		settingItems[1] = CCMenuItemImage.item("setting_sel.png", "setting_sel.png", this, null);
		settingItems[1].setAnchorPoint(0.5f, 0.5f);
		
		settingMenu = CCMenu.menu(settingItems);
		// Offset by twice the first tab's width. With 100-wide tabs, its center is 20 + 200 + 50 =
		// 270.
		settingMenu.setPosition(20 + moreItems[0].getContentSize().width * 2 + settingItems[0].getContentSize().width / 2, background.getContentSize().height - 10);
		
		CCMenuItemImage closeItem = CCMenuItemImage.item("cancel_normal.png", "cancel_pressed.png", this, "onTouchCancel");
		closeItem.setAnchorPoint(0.5f, 0.5f);
		
		CCMenu cancelMenu = CCMenu.menu(closeItem);
		// The center is half the button's size in from the top-right corner, so the close button's
		// corner meets the background's corner.
		cancelMenu.setPosition(background.getContentSize().width - closeItem.getContentSize().width / 2, background.getContentSize().height - closeItem.getContentSize().height / 2);
		
		background.addChild(moreMenu);
		background.addChild(aboutMenu);
		background.addChild(settingMenu);
		background.addChild(cancelMenu);
		
		// Order matters: initSettingPanel copies the title position from moreInfoSprites, so
		// initMoreMenu must run before it.
		initMoreMenu();
		initAboutSprite();
		initSettingPanel();
		
		// Start on the more page: its tab shows the highlighted image, its content is attached,
		// and the setting and about nodes are detached.
		moreItems[0].setVisible(false);
		moreItems[1].setVisible(true);
		aboutItems[0].setVisible(true);
		aboutItems[1].setVisible(false);
		settingItems[0].setVisible(true);
		settingItems[1].setVisible(false);
		showMoreMenu();
		hideSettingPanel();
		background.removeChild(aboutSprite, true);
	}
	
	private void initMoreMenu() {
		recommendItems = new CCMenuItemImage[3];
		recommendItems[0] = CCMenuItemImage.item("tingting.png", "tingting_sel.png", this, "onTouchTingting");
		recommendItems[0].setAnchorPoint(0.5f, 0.5f);
		recommendItems[1] = CCMenuItemImage.item("aiyuedu.png", "aiyuedu_sel.png", this, "onTouchAiyuedu");
		recommendItems[1].setAnchorPoint(0.5f, 0.5f);
		recommendItems[2] = CCMenuItemImage.item("liulanqi.png", "liulanqi_sel.png", this, "onTouchLiulanqi");
		recommendItems[2].setAnchorPoint(0.5f, 0.5f);
		
		recommendMenu = CCMenu.menu(recommendItems);
		// The menu sits at the background's origin, so the item positions below are background
		// coordinates.
		recommendMenu.setPosition(0, 0);
		
		recommendItems[1].setPosition(background.getContentSize().width / 2, background.getContentSize().height / 2);
		// Each side button sits its own width plus 10 away from the middle button's center.
		// Example: a 600-wide background with 120-wide buttons gives centers 170, 300 and 430.
		recommendItems[0].setPosition(recommendItems[1].getPosition().x - recommendItems[0].getContentSize().width - 10, background.getContentSize().height / 2);
		recommendItems[2].setPosition(recommendItems[1].getPosition().x + recommendItems[2].getContentSize().width + 10, background.getContentSize().height / 2);
		
		moreInfoSprites = new CCSprite[4];
		moreInfoSprites[0] = CCSprite.sprite("more_title.png");
		moreInfoSprites[0].setAnchorPoint(0.5f, 0.5f);
		moreInfoSprites[1] = CCSprite.sprite("more_info_tingting.png");
		moreInfoSprites[1].setAnchorPoint(0.5f, 0.5f);
		moreInfoSprites[2] = CCSprite.sprite("more_info_aiyuedu.png");
		moreInfoSprites[2].setAnchorPoint(0.5f, 0.5f);
		moreInfoSprites[3] = CCSprite.sprite("more_info_liulanqi.png");
		moreInfoSprites[3].setAnchorPoint(0.5f, 0.5f);
		
		// The title sits 20 units above the middle button's top edge. Each caption sits 20 units
		// below its own button's bottom edge, centered under it.
		moreInfoSprites[0].setPosition(recommendItems[1].getPosition().x, recommendItems[1].getPosition().y + recommendItems[1].getContentSize().height / 2 + 20);
		moreInfoSprites[1].setPosition(recommendItems[0].getPosition().x, recommendItems[0].getPosition().y - recommendItems[0].getContentSize().height / 2 - 20);
		moreInfoSprites[2].setPosition(recommendItems[1].getPosition().x, recommendItems[1].getPosition().y - recommendItems[1].getContentSize().height / 2 - 20);
		moreInfoSprites[3].setPosition(recommendItems[2].getPosition().x, recommendItems[2].getPosition().y - recommendItems[2].getContentSize().height / 2 - 20);
	}
	
	private void initSettingPanel() {
		settingSprites = new CCSprite[2];
		settingSprites[0] = CCSprite.sprite("setting_title.png");
		settingSprites[0].setAnchorPoint(0.5f, 0.5f);
		settingSprites[1] = CCSprite.sprite("setting_message.png");
		settingSprites[1].setAnchorPoint(0.5f, 0.5f);
		
		// Reuses the more-page title position, so the titles of the two pages appear at the same
		// spot.
		settingSprites[0].setPosition(moreInfoSprites[0].getPosition());
		// The message is centered half its width left of the middle, and each toggle image half
		// its width right of it. The message's right edge and the toggle's left edge therefore
		// meet at the background's center.
		settingSprites[1].setPosition(background.getContentSize().width / 2 - settingSprites[1].getContentSize().width / 2, background.getContentSize().height / 2);
		
		acceptItems = new CCMenuItemImage[2];
		// Both images call onTouchAccept. Which one is visible reflects the stored push setting,
		// so a tap on the visible one toggles that setting.
		acceptItems[0] = CCMenuItemImage.item("yes.png", "yes.png", this, "onTouchAccept");
		acceptItems[0].setAnchorPoint(0.5f, 0.5f);
		acceptItems[1] = CCMenuItemImage.item("no.png", "no.png", this, "onTouchAccept");
		acceptItems[1].setAnchorPoint(0.5f, 0.5f);
		
		acceptItems[0].setPosition(background.getContentSize().width / 2 + acceptItems[0].getContentSize().width / 2, background.getContentSize().height / 2);
		acceptItems[1].setPosition(background.getContentSize().width / 2 + acceptItems[1].getContentSize().width / 2, background.getContentSize().height / 2);
		
		acceptMenu = CCMenu.menu(acceptItems);
		
		// Requires the activity held in CCDirector.theApp to be a BabyPaintAty. Any other activity
		// throws ClassCastException here and in onTouchAccept.
		if(((BabyPaintAty)CCDirector.theApp).isPushAccepted()) {
			acceptItems[0].setVisible(true);
			acceptItems[1].setVisible(false);
		} else {
			acceptItems[0].setVisible(false);
			acceptItems[1].setVisible(true);
		}
		
		acceptMenu.setPosition(0, 0);
	}
	
	/**
	 * Called by initMenus and switchPage. Re-adding works because the nodes stay referenced in
	 * fields.
	 */
	private void showMoreMenu() {
		background.addChild(recommendMenu);
		for(int i = 0; i < moreInfoSprites.length; i++) {
			background.addChild(moreInfoSprites[i]);
		}
	}
	
	private void hideMoreMenu() {
		// Removal passes cleanup true. The nodes stay in their fields, so showMoreMenu can attach
		// them again.
		background.removeChild(recommendMenu, true);
		for(int i = 0; i < moreInfoSprites.length; i++) {
			background.removeChild(moreInfoSprites[i], true);
		}
	}
	
	private void initAboutSprite() {
		aboutSprite = CCSprite.sprite("aboutus_front.png");
		aboutSprite.setAnchorPoint(0.5f, 0.5f);
		aboutSprite.setPosition(background.getContentSize().width / 2, background.getContentSize().height / 2);
	}
	
	public void hideSettingPanel() {
		background.removeChild(acceptMenu, true);
		for(int i = 0; i < settingSprites.length; i++) {
			background.removeChild(settingSprites[i], true);
		}
	}
	
	public void showSettingPanel() {
		background.addChild(acceptMenu);
		for(int i = 0; i < settingSprites.length; i++) {
			background.addChild(settingSprites[i]);
		}
	}
	
	private void switchPage(int page) {//0:about page 1:more page 2:setting page
		// Every page change starts with the button sound.
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.buttosound);
		
		// Page 0 shows about, page 1 shows more, and any other value falls through to the setting
		// page. Each branch highlights exactly one tab and attaches only that page's nodes.
		if(page == 0) {
			moreItems[0].setVisible(true);
			moreItems[1].setVisible(false);
			aboutItems[0].setVisible(false);
			aboutItems[1].setVisible(true);
			settingItems[0].setVisible(true);
			settingItems[1].setVisible(false);
			background.addChild(aboutSprite);
			hideMoreMenu();
			hideSettingPanel();
		} else if(page == 1) {
			moreItems[0].setVisible(false);
			moreItems[1].setVisible(true);
			aboutItems[0].setVisible(true);
			aboutItems[1].setVisible(false);
			settingItems[0].setVisible(true);
			settingItems[1].setVisible(false);
			showMoreMenu();
			hideSettingPanel();
			background.removeChild(aboutSprite, true);
		} else {
			moreItems[0].setVisible(true);
			moreItems[1].setVisible(false);
			aboutItems[0].setVisible(true);
			aboutItems[1].setVisible(false);
			settingItems[0].setVisible(false);
			settingItems[1].setVisible(true);
			showSettingPanel();
			hideMoreMenu();
			background.removeChild(aboutSprite, true);
		}
	}
	
	public boolean isShown() {
		return shown;
	}
	
	public void hide() {
		shown = false;
		BabyPaintAty.pictureLoading = false;
		// The parent check lets hide run even when the layer is not attached. hide also clears
		// BabyPaintAty.pictureLoading.
		if (touchLayer.getParent() != null) {
			touchLayer.getParent().removeChild(touchLayer, true);
		}
	}
	
	public void onTouchAbout(Object sender) {
		switchPage(0);
	}
	
	public void onTouchMore(Object sender) {
		switchPage(1);
	}
	
	public void onTouchSetting(Object sender) {
		switchPage(2);
	}
	
	public void onTouchCancel(Object sender) {
		hide();
	}
	
	public void onTouchAccept(Object sender) {
		// Explicit intent for PromotionService, with its action set to the class name. The same
		// intent is used to start or stop the service, so stopService targets the same component
		// startService did.
		Intent push = new Intent("activity", null, CCDirector.theApp, PromotionService.class);
		push.setAction(PromotionService.class.getName());
		// Flips the stored setting, swaps the yes/no image to match, then starts or stops the
		// service. Example: if push was accepted, the setting becomes false, the no image shows,
		// and the service is stopped.
		if(((BabyPaintAty)CCDirector.theApp).isPushAccepted()) {
			((BabyPaintAty)CCDirector.theApp).setPushAccepted(false);
			acceptItems[0].setVisible(false);
			acceptItems[1].setVisible(true);
			CCDirector.theApp.stopService(push);
		} else {
			((BabyPaintAty)CCDirector.theApp).setPushAccepted(true);
			acceptItems[0].setVisible(true);
			acceptItems[1].setVisible(false);
			CCDirector.theApp.startService(push);
		}
		
	}
	
	public void onTouchTingting(Object sender) {
		// Opens a fixed web page with ACTION_VIEW, launched from the activity context. The other
		// two recommend handlers differ only in the address.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://static.apk.hiapk.com/html/2012/05/558267.html"));
		CCDirector.theApp.startActivity(intent);
	}
	
	public void onTouchAiyuedu(Object sender) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://static.apk.hiapk.com/html/2012/04/526784.html"));
		CCDirector.theApp.startActivity(intent);
	}
	
	public void onTouchLiulanqi(Object sender) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://static.apk.hiapk.com/html/2012/04/459205.html"));
		CCDirector.theApp.startActivity(intent);
	}
}
