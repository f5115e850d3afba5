/*
 * Builds one row of the picture list: a background sprite holding up to two thumbnails, each with
 * a button showing whether its picture is already downloaded. create takes each thumbnail from a
 * local bitmap or, failing that, requests it from ResLoader and shows a loading image instead. The
 * constructor then lays out sprites and buttons and wraps the buttons in a CCMenu. Tapping a
 * button that is not yet downloaded posts message 1805 with that picture to the activity's
 * handler, and the shared RefreshPicScene.reloadFlag blocks further requests once set.
 */
package com.telsarel.babypaintmobile.utils;

import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.ResLoader.ResLoader;
import com.telsarel.babypaintmobile.Scenes.RefreshPicScene;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.kpsql.KCPicturesSql;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class PicItemGroup extends CCLayer {
	CCMenuItemImage picButton1 = null;
	CCMenuItemImage picButton2 = null;
	CCMenuItemImage[] menuItems;
	CCMenu menu;
	public PictureData picture1;
	public PictureData picture2;

	public PicItemGroup(CCSprite thumb1, CCSprite thumb2, PictureData data1, PictureData data2) {

		this.picture1 = data1;
		this.picture2 = data2;

		CCSprite bg = CCSprite.sprite(TextureKey.picBgImage);
		bg.setAnchorPoint(0, 0);
		bg.setScale(BabyPaintAty.scaleFactor);

		// 判断拿到的图片是否不为空，为空就不初始化添加缩略图，可在页面中隐藏
		if (data1 != null) {
			thumb1.setScale(BabyPaintAty.scaleFactor * 0.7f);
			thumb1.setAnchorPoint(0, 0);
			thumb1.setPosition(30 * BabyPaintAty.scaleFactor, bg.getContentSize().height / 2);
			bg.addChild(thumb1);

			// A picture counts as downloaded only when the database has a row for its zipUrl and
			// FileUtils.ensurePictureFiles returns true; that button has no target, so tapping it
			// does nothing.
			if (KCPicturesSql.getInstance().hasRecord( "zipUrl", data1.zipUrl) && FileUtils.ensurePictureFiles(data1)) {
				picButton1 = CCMenuItemImage.item(TextureKey.downloadCompletedImage, TextureKey.downloadCompletedImage, null, null);
			} else {
				picButton1 = CCMenuItemImage.item(TextureKey.downloadNormalImage, TextureKey.downloadPressedImage, this, "downPic1");
			}

			picButton1.setScale(BabyPaintAty.scaleFactor);
			picButton1.setAnchorPoint(0, 0);
			// The button sits right of the thumbnail at x + 0.7 × its unscaled width, e.g. 45 +
			// 0.7 × 100 = 115.
			picButton1.setPosition(thumb1.getPosition().x + thumb1.getContentSize().width * .7f, bg.getContentSize().height / 2);
		}
		// The right slot is tested by its sprite; create leaves thumb2 null exactly when data2 is
		// null.
		if (thumb2 != null) {
			thumb2.setScale(BabyPaintAty.scaleFactor * 0.7f);
			thumb2.setAnchorPoint(0, 0);
			thumb2.setPosition(bg.getContentSize().width / 2 + 30 * BabyPaintAty.scaleFactor, bg.getContentSize().height / 2);
			bg.addChild(thumb2);

			if (KCPicturesSql.getInstance().hasRecord( "zipUrl", data2.zipUrl) && FileUtils.ensurePictureFiles(data2)) {
				picButton2 = CCMenuItemImage.item(TextureKey.downloadCompletedImage, TextureKey.downloadCompletedImage, null, null);
			} else {
				picButton2 = CCMenuItemImage.item(TextureKey.downloadNormalImage, TextureKey.downloadPressedImage, this, "downPic2");
			}

			picButton2.setScale(BabyPaintAty.scaleFactor);
			picButton2.setAnchorPoint(0, 0);
			picButton2.setPosition(thumb2.getPosition().x + thumb2.getContentSize().width * .7f, bg.getContentSize().height / 2);
		}

		createMenu();
		// The menu is centred vertically using the first button's height, and the buttons' own
		// positions are relative to the menu at x = 0.
		menu.setPosition(0, bg.getContentSize().height / 2 - picButton1.getContentSize().height / 2);

		bg.addChild(menu);
		
		this.addChild(bg);
		setContentSize(bg.getContentSize());
	}

	/**
	 * 初始化类
	 * @param picture1  左边缩略图对象
	 * @param picture2	右边缩略图对象
	 * @return 最后生产的类
	 */
	public static PicItemGroup create(PictureData picture1, PictureData picture2) {
		CCSprite pic1 = null;
		CCSprite pic2 = null;
		if (picture1 != null) {
			// A null bitmap means there is no local copy, so a download is requested and the
			// loading image stands in for the thumbnail.
			if (FileUtils.loadResourceBitmap(picture1.imgUrl) != null) {
				pic1 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(
						FileUtils.loadResourceBitmap(picture1.imgUrl), picture1.imgUrl));
			} else {
				ResLoader.getInstance().getBitmap(picture1.imgUrl);
				pic1 = CCSprite.sprite(TextureKey.loadingImage);
			}
		}

		if (picture2 != null) {
			if (FileUtils.loadResourceBitmap(picture2.imgUrl) != null) {
				pic2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(
						FileUtils.loadResourceBitmap(picture2.imgUrl), picture2.imgUrl));
			} else {
				ResLoader.getInstance().getBitmap(picture2.imgUrl);
				pic2 = CCSprite.sprite(TextureKey.loadingImage);
			}
		}
		return new PicItemGroup(pic1, pic2, picture1, picture2);
	}

	public void createMenu() {
		if (picture2 == null) {
			menu = CCMenu.menu(picButton1);
		} else {
			menu = CCMenu.menu(picButton1, picButton2);
		}

	}

	@Override
	public void cleanup() {
		// Children are removed with cleanup before the references are dropped, then the base
		// cleanup runs.
		this.removeAllChildren(true);
		picture1 = null;
		picture2 = null;
		menuItems = null;
		menu = null;
		picButton1 = null;
		picButton2 = null;

		super.cleanup();
	}

	public void downPic1(Object sender) {
		// The shared reloadFlag lets only the first tap from any row send a request; it stays set
		// until other code clears it.
		if (!RefreshPicScene.reloadFlag) {
			BabyPaintAty baby = (BabyPaintAty) CCDirector.theApp;
			Message msg = baby.getHandler().obtainMessage(1805);
			msg.obj = picture1;
			msg.sendToTarget();
			RefreshPicScene.reloadFlag = true;
		}
	}

	public void downPic2(Object sender) {
		if (!RefreshPicScene.reloadFlag) {
			BabyPaintAty baby = (BabyPaintAty) CCDirector.theApp;
			Message msg = baby.getHandler().obtainMessage(1805);
			msg.obj = picture2;
			msg.sendToTarget();
			RefreshPicScene.reloadFlag = true;
		}
	}

}
