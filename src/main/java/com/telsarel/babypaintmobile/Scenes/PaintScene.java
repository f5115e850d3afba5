/*
 * Runs the painting screen for one picture. setPicture must supply the PictureData before setData,
 * which loads the saved thumbnail (or the picture's paint image when there is none) into a
 * touchable drawing sprite, lays the front and blinking images over it, and adds a back button, a
 * four-button tool menu, a particle effect, the colour palette with its selection frame, and a
 * pen/sand mode toggle. The chosen colour lives in currentFrame (1–12) and the mode in the static
 * sandMode; rebuildFrame replaces the palette and frame images for the current mode, while
 * showFrame only retextures the frame. Tool buttons send numeric codes to the activity's Handler,
 * and the static actionPending flag makes a second tap do nothing while it is set.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.utils.DrawingImage;
import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.babypaintmobile.views.RayParticle;

import java.io.File;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.nodes.TouchableSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.CCFormatter;

/**
 * 画笔界面
 * */
public class PaintScene extends CCScene {
	/**
	 * Parent of every sprite the scene builds; rebuildFrame adds to and removes from it, so it
	 * must exist before that call.
	 */
	CCLayer									sceneLayer				= null;	//画笔界面Layer
	CCMenu									toolMenu				= null;	//工具菜单
	CCSprite								frameSprite				= null;	//当前调色板颜色精灵
	TouchableSprite							paletteSprite				= null;
	TouchableSprite							drawingSprite			= null;	//自定义可触摸图片精灵
	private String							pictureFileName;				//当前图片的文件名
	RayParticle								rayEffect;
	// basic settings
	public static String					picturesDir;					//应用的文件目录
	/**
	 * Twelve entries, one for each palette slot 0–11 that showFrame accepts.
	 */
	public final static int[]				colorResIds				= { 
		R.raw.purple,R.raw.navy_blue,R.raw.light_blue,
		R.raw.dark_green,R.raw.light_green,R.raw.yellow,
		R.raw.orange,R.raw.red,R.raw.brown,
		R.raw.flesh,R.raw.white,R.raw.black
		
		};//调色板各颜色对应的raw资源
	/**
	 * Static and shared across instances. This class only ever sets it to true, in the clean,
	 * save, show and weibo handlers, and while it is true those handlers do nothing.
	 */
	public static boolean					actionPending			= false;
	/**
	 * Static, so the chosen mode survives leaving and re-entering the scene; it selects both the
	 * palette image and the "z" variant of the frame texture.
	 */
	public static boolean					sandMode			= true;//true时使用带z的颜色图片

	private CCMenu							paintMenu;						//画笔样式选择按钮
	private CCMenuItemImage[]				paintMenuItems;

	// internal state
	volatile static boolean					updating				= false;
	/**
	 * Kept 1-based while palette slots and DrawingImage colours are 0-based: showFrame adds 1 and
	 * rebuildFrame subtracts it.
	 */
	int										currentFrame;					//当前调色板颜色(1-12)
	private PictureData						pictureData;

	/**
	 * picturesDir is static and is set again on each construction from the app's private files
	 * directory; rayEffect is built once here and added to the layer by each setData.
	 */
	public PaintScene() {
		super();
		sceneId = 1003;
		/* 应用的文件目录 */
		picturesDir = ( (BabyPaintAty) CCDirector.theApp ).getApplicationContext().getFilesDir().getAbsolutePath();
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(TextureKey.starsGrayscaleImage);
		rayEffect = RayParticle.create(360);
		rayEffect.setTexture(tex);
	}

	/**
	 * 显示指定的调色板颜色
	 * */
	final void showFrame(float y, int frame) {
		//调色板是0-11
		if (frame >= 0 && frame <= 11) {
			// Out-of-range frames are ignored. For example, frame 4 in sand mode loads "5z.png"
			// and sets currentFrame to 5.
			CCTexture2D tex = null;

			if (sandMode)
			{
				tex = CCTextureCache.sharedTextureCache().addImage(CCFormatter.format("%dz.png", frame + 1));
			}else{
				tex = CCTextureCache.sharedTextureCache().addImage(CCFormatter.format("%d.png", frame + 1));
			}
			// x right-aligns the frame against a 960-unit design width; a 60-wide texture at
			// scaleFactor 0.75 sits at (960-30)*0.75=697.5. The width is read from the texture in
			// place before setTexture swaps it.
			frameSprite.setPosition((960f - (frameSprite.getTextureRect().size.width / 2f))
					* BabyPaintAty.scaleFactor, y);
			frameSprite.setScale(BabyPaintAty.scaleFactor);
			
			// Stopping actions first keeps an unfinished pulse from rescaling the frame after the
			// scale just set.
			frameSprite.stopAllActions();
			frameSprite.setTexture(tex);
			currentFrame = frame + 1;
		}
	}

	/**
	 *　调色板颜色精灵闪动
	 * */
	final void pulseFrame() {
		if(frameSprite.getVisible())
		{
			// Both the durations and the target scales are multiples of scaleFactor: at 0.75 the
			// frame grows to 1.125 over 0.75 s and then shrinks back to 0.75 over 1.125 s.
			CCSequence pulse = CCSequence.actions(CCScaleTo.action(BabyPaintAty.scaleFactor*1f, BabyPaintAty.scaleFactor*1.5f),
				CCScaleTo.action(BabyPaintAty.scaleFactor*1.5f, BabyPaintAty.scaleFactor*1.0f));
			frameSprite.runAction(pulse);
		}
		
	}


	/**
	 * 将画笔界面当前图片保存
	 * */
	public boolean saveDrawing() {
		// Writes the current drawing over the thumbnail path chosen in setData, so setData must
		// run first. Returns false when the drawing was not written; an exception is printed.
		boolean saved = false;
		try {
			/* 获取将要保存的图片 */
			String savePath = picturesDir + File.separator + pictureData.groupId + File.separator
					+ pictureFileName;
			// The same path that setData reads the thumbnail from and that clean(Object) sends on,
			// so a saved drawing is what the next setData loads.
			File saveFile = new File(savePath);

			/* Get the current drawing as a bitmap and write it to the file. */
			Bitmap saveBitmap = DrawingImage.getInstance().toBitmap();
			saved = !"".equals(FileUtils.saveBitmapToFile(saveFile, saveBitmap));

			saveBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saved;
	}


	/**
	 * Must run before setData, saveDrawing, clean(Object) and show, which all use pictureData.
	 */
	public void setPicture(PictureData pictureData) {
		this.pictureData = pictureData;
	}

	/**
	 * 创建选择颜色样式
	 * */
	public void rebuildFrame() {
		CGPoint p = null;

		// Needs sceneLayer to exist and currentFrame to be 1–12. The old palette, its children and
		// the old frame are removed before new ones are made for the current mode.
		if (paletteSprite != null) {
			paletteSprite.removeAllChildren(true);
			sceneLayer.removeChild(paletteSprite, true);
		}
		if (sandMode) {
			paletteSprite = TouchableSprite.createInstance( TextureKey.paintSandsImage, null);
		} else {
			paletteSprite = TouchableSprite.createInstance(TextureKey.paintPensImage, null);
		}
		paletteSprite.setAnchorPoint(1.0f, 0.0f);
		// Anchor (1,0) pins the palette's right edge to the screen edge and centres it vertically;
		// e.g. short side 480, height 600 and scaleFactor 0.75 give y=(480-450)/2=15.
		paletteSprite.setPosition(BabyPaintAty.screenLongSide,
				(BabyPaintAty.screenShortSide - paletteSprite.getContentSize().height * BabyPaintAty.scaleFactor) / 2f);
		paletteSprite.setScale(BabyPaintAty.scaleFactor);
		paletteSprite.registerCallBack(new PaintTouchDelegate(this));
		sceneLayer.addChild(paletteSprite, 0);

		// A previous frame's position is reused, so switching modes keeps the highlight on the
		// chosen slot. With no previous frame it starts at x=903 units and 23/24 of the palette's
		// scaled height above the palette's bottom.
		if (frameSprite != null) {
			p = frameSprite.getPosition();
			sceneLayer.removeChild(frameSprite, true);
		}
		if (sandMode) {
			// Frame images are named by 1-based slot; currentFrame 12 loads "12z.png" in sand
			// mode.
			frameSprite = CCSprite.sprite(currentFrame + "z.png");
		}else{
			frameSprite = CCSprite.sprite(currentFrame + ".png");
		}

		frameSprite.setAnchorPoint(0.5f, 0.5f);
		if (p == null) {
			frameSprite.setPosition((903.0f) * BabyPaintAty.scaleFactor, paletteSprite.getPosition().y + (23 * paletteSprite.getHeight() * BabyPaintAty.scaleFactor)/24.0f);
			
		} else {
			frameSprite.setPosition(p);
		}
		frameSprite.setScale(BabyPaintAty.scaleFactor);
		
		// Converts back to a 0-based index so the colour DrawingImage paints matches the frame
		// shown.
		DrawingImage.getInstance().selectPaletteColor(currentFrame - 1);
		sceneLayer.addChild(frameSprite, 0);
	}

	/**
	 * Sends code 1299 and does not check or set actionPending.
	 */
	public void back(Object o) {
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.buttosound);
		((BabyPaintAty) CCDirector.sharedDirector().getActivity()).getHandler().sendEmptyMessage(1299);
	}


	public void stopFrameAnimation() {
		frameSprite.stopAllActions();
	}

	/**
	 * Requires setData to have run, because paletteSprite and drawingSprite are dereferenced
	 * unchecked.
	 */
	@Override
	public void clean() {
		removeAllChildren(true);
		paletteSprite.cleanAll();
		drawingSprite.cleanAll();
		
		// Nulling frameSprite and paletteSprite matters: after the next setData, rebuildFrame then
		// skips removing them from the discarded layer, and the frame starts at its default
		// position.
		toolMenu = null;
		frameSprite = null;
		paletteSprite = null;
		drawingSprite = null;
		sceneLayer = null;
		super.clean();
	}

	/**
	 * 清空图片
	 * */
	public void clean(Object o) {
		// Menu callback for the clean button. Its single Object parameter is what the by-name
		// selector matches, which separates it from the lifecycle clean(). The message carries the
		// drawing's save path under "path".
		if (!actionPending) {
			actionPending = true;
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.buttosound);
			Message msg = ( (BabyPaintAty) CCDirector.theApp ).getHandler().obtainMessage(1300);
			Bundle bundle = new Bundle();
			bundle.putString("path", picturesDir + File.separator + pictureData.groupId + File.separator
					+ pictureFileName);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}
	
	/**
	 * 切换画笔样式
	 * 
	 * @param o
	 */
	public void onTouchPaintMenu(Object o) {

		// The visible item always shows the other mode: sandsel in sand mode, pensel otherwise.
		if (sandMode) {
			sandMode = false;
			paintMenuItems[0].setVisible(true);
			paintMenuItems[1].setVisible(false);
		}else{
			sandMode = true;
			paintMenuItems[0].setVisible(false);
			paintMenuItems[1].setVisible(true);
		}
		
		// currentFrame is kept, so the same colour slot is selected in the newly chosen palette
		// image.
		rebuildFrame();
		
	}

	/**
	 * Runs synchronously: code 1309 with save_pic is queued first, then the drawing and composite
	 * are written, then code 1700 carries the result string id in obj.
	 */
	public void save(Object o) {
		if (!actionPending) {
			actionPending = true;
			Message savingMsg = ( (BabyPaintAty) CCDirector.theApp ).getHandler().obtainMessage(1309);
			Bundle bundle = new Bundle();
			bundle.putInt("resourceid", R.string.save_pic);
			savingMsg.setData(bundle);
			savingMsg.sendToTarget();
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.buttosound);
			Message msg = ( (BabyPaintAty) CCDirector.theApp ).getHandler().obtainMessage(1700);
			boolean saved = this.saveDrawing();
			String alert = DrawingImage.getInstance().saveComposite();
			// saveComposite results map as null to broken, empty string (or an unwritten drawing)
			// to failed, and anything else to succeed.
			if (alert == null) { // use this to report failures
				msg.obj = R.string.save_picture_broken;
			} else if ("".equals(alert) || !saved) {
				msg.obj = R.string.save_failed;
			} else {
				msg.obj = R.string.save_succeed;
			}
			msg.sendToTarget();
		}
	}

	@Override
	public void setData() {

		sceneLayer = CCLayer.node();
		sceneLayer.setIsTouchEnabled(true);

		// saveBitmap, frontBitmap, blinkBitmap1 and blinkBitmap2 are the texture-cache keys given
		// to addImage below, not file names.
		mSceneList.clear();
		mSceneList.add(TextureKey.pic0Image);
		mSceneList.add(TextureKey.paintBgImage);//画笔界面的背景图片
		mSceneList.add(TextureKey.paintPensImage);
		mSceneList.add(TextureKey.paintSandsImage);
		
		mSceneList.add("saveBitmap");
		mSceneList.add("paintBitmap");
		mSceneList.add("frontBitmap");
		mSceneList.add("blinkBitmap1");
		mSceneList.add("blinkBitmap2");
		mSceneList.add("showBitmap");

		mSceneList.add(TextureKey.saveImage);//画笔保存按钮
		mSceneList.add(TextureKey.saveSelImage);
		mSceneList.add(TextureKey.cleanImage);//画笔清空按钮
		mSceneList.add(TextureKey.cleanSelImage);
		mSceneList.add(TextureKey.backImage);//画笔返回按钮
		mSceneList.add(TextureKey.backSelImage);
		mSceneList.add(TextureKey.showImage);//画笔显示按钮
		mSceneList.add(TextureKey.showSelImage);
		mSceneList.add(TextureKey.image12);
		mSceneList.add(TextureKey.penselImage);//画笔样式选择  画笔
		mSceneList.add(TextureKey.sandselImage);//画笔样式选择	蜡笔
		mSceneList.add(TextureKey.weiboImage);//分享到微博
		mSceneList.add(TextureKey.weiboSelImage);

		// background
		CCSprite background = CCSprite.sprite(TextureKey.paintBgImage);
		// Placed at the origin with z -1, so it draws beneath every z-0 child.
		background.setPosition(0,0);
		background.setScale(BabyPaintAty.scaleFactor);
		this.sceneLayer.addChild(background, -1);

		// The name comes from the picture's zipUrl and is also used when saving, so an edited
		// drawing replaces the starting image on the next visit.
		pictureFileName = FileUtils.getThumbnailPath(pictureData.zipUrl);// 获取图片的缩略图地址

		final String path = picturesDir + File.separator + pictureData.groupId + File.separator
				+ pictureFileName;
		//缩略图-背景图
		Bitmap paintBitmap = BitmapFactory.decodeFile(path);
		// decodeFile returns null when the saved file is missing or cannot be decoded; the
		// picture's original paint image is used instead.
		if (paintBitmap == null) {
			paintBitmap = FileUtils.loadPictureBitmap(pictureData, pictureData.paintPic);
		}

		//复制一个一模一样的保存下来
		Bitmap saveBitmap = paintBitmap.copy(paintBitmap.getConfig(), paintBitmap.isMutable());

		//保存缩略图-背景图
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(saveBitmap, "saveBitmap");

		// The cache texture was built from this copy, which is now recycled; paintBitmap itself
		// goes on to DrawingImage.init and is kept.
		if (!saveBitmap.isRecycled()) {
			saveBitmap.recycle();
		}

		//缩略图-前景图
		drawingSprite = TouchableSprite.createInstance(tex, null);
		DrawingImage.getInstance().init(pictureData, drawingSprite, paintBitmap);
		drawingSprite.registerCallBack(new PaintTouchHandler(this));
		// x is 119 design units from the left and y centres the sprite vertically; e.g. texture
		// height 560, scaleFactor 0.75 and short side 480 give y=(480-420)/2=30. The front and
		// blink sprites reuse this expression with drawingSprite's height, so they line up over
		// the drawing.
		drawingSprite.setPosition(119f * BabyPaintAty.scaleFactor, (BabyPaintAty.screenShortSide - drawingSprite.getTextureRect().size.height * BabyPaintAty.scaleFactor) / 2f);
		drawingSprite.setScale(BabyPaintAty.scaleFactor);
		
		this.sceneLayer.addChild(drawingSprite, 0);
		
		//缩略图-正面效果图
		Bitmap frontBitmap = FileUtils.loadPictureBitmap(pictureData, pictureData.frontPic);
		CCTexture2D frontTex = CCTextureCache.sharedTextureCache().addImage(frontBitmap, "frontBitmap");
		CCSprite frontSprite = CCSprite.sprite(frontTex);
		frontBitmap.recycle();
		
		frontSprite.setPosition(119f * BabyPaintAty.scaleFactor, (BabyPaintAty.screenShortSide - drawingSprite.getTextureRect().size.height * BabyPaintAty.scaleFactor) / 2f);
		frontSprite.setScale(BabyPaintAty.scaleFactor);
		sceneLayer.addChild(frontSprite, 0);
		

		CCSprite blinkSprite;
		CCTexture2D blankTex = null;

		CCAnimation blinker = CCAnimation.animation("blink");

		// Add the blink frames.
		if ("".equals(pictureData.blinkPic1)) {
			// An empty blink name falls back to the pic0Image texture. That texture also becomes
			// the sprite's starting image, and it is reused for the second frame if that name is
			// empty too.
			blankTex = CCTextureCache.sharedTextureCache().addImage(TextureKey.pic0Image);
			blinkSprite = CCSprite.sprite(blankTex);

			blinker.addFrame(blankTex);
		} else {
			Bitmap blinkBitmap = FileUtils.loadPictureBitmap(pictureData, pictureData.blinkPic1);
			CCTexture2D blinkTex = CCTextureCache.sharedTextureCache().addImage(blinkBitmap, "blinkBitmap1");
			blinkBitmap.recycle();
			blinkSprite = CCSprite.sprite(blinkTex);

			blinker.addFrame(blinkTex);
		}

		if ("".equals(pictureData.blinkPic2)) {
			if (blankTex == null) {
				blankTex = CCTextureCache.sharedTextureCache().addImage(TextureKey.pic0Image);
			}
			blinker.addFrame(blankTex);
		} else {
			Bitmap blinkBitmap = FileUtils.loadPictureBitmap(pictureData, pictureData.blinkPic2);
			CCTexture2D blinkTex = CCTextureCache.sharedTextureCache().addImage(blinkBitmap, "blinkBitmap2");
			blinkBitmap.recycle();

			blinker.addFrame(blinkTex);
		}
		
		blinkSprite.setPosition(119f * BabyPaintAty.scaleFactor, (BabyPaintAty.screenShortSide - drawingSprite.getTextureRect().size.height * BabyPaintAty.scaleFactor) / 2f);
		blinkSprite.setScale(BabyPaintAty.scaleFactor);

		// Two frames over one second with the original frame restored at the end, then the same in
		// reverse, repeated forever.
		CCAnimate blink = CCAnimate.action(1.0f, blinker, true);//眨眼效果
		blinkSprite.runAction(CCRepeatForever.action(CCSequence.actions(blink,
				blink.reverse())));

		this.sceneLayer.addChild(blinkSprite, 0);
		

		//返回按钮
		TouchableSprite backSprite;
		backSprite = TouchableSprite.createInstance(TextureKey.backImage, TextureKey.backSelImage);
		backSprite.setAnchorPoint(0, 0);
		// Reduces to screenShortSide - height*scaleFactor, pinning the button to the top-left
		// corner; e.g. height 100, scaleFactor 0.75 and short side 480 give 405.
		backSprite.setPosition(0, (640.0f - backSprite.getTextureRect().size.height) * BabyPaintAty.scaleFactor - (640.0f * BabyPaintAty.scaleFactor - BabyPaintAty.screenShortSide));
		backSprite.setScale(BabyPaintAty.scaleFactor);
		this.sceneLayer.addChild(backSprite, 0);
		backSprite.registerCallBack(new BackTouchHandler(this));

		//画笔效果的按钮菜单
		CCMenuItemImage[] items = new CCMenuItemImage[4];
		// Selectors are method names looked up at runtime, so show, save, clean and weibo must
		// keep their names and single Object parameter; "clean" reaches clean(Object).
		items[3] = CCMenuItemImage.item(TextureKey.showImage, TextureKey.showSelImage, this, "show");
		items[2] = CCMenuItemImage.item(TextureKey.saveImage, TextureKey.saveSelImage, this, "save");
		items[1] = CCMenuItemImage.item(TextureKey.cleanImage, TextureKey.cleanSelImage, this, "clean");
		items[0] = CCMenuItemImage.item(TextureKey.weiboImage, TextureKey.weiboSelImage, this, "weibo");

		toolMenu = CCMenu.menu(items);
		for (int i = 0; i < items.length; i++) {
			items[i].setRotation(0);
			items[i].setAnchorPoint(0, 0);
			// Stacked bottom to top in unscaled units, from weibo at 0 to show at 318; the menu's
			// scale applies to all of them.
			items[i].setPosition(0, i*106);
		}
		// 4 buttons × 106 = 424, so this centres the stack vertically and then lowers it 50 scaled
		// units; e.g. short side 480 and scaleFactor 0.75 give (480-318)/2-37.5=43.5.
		toolMenu.setPosition(0, ((BabyPaintAty.screenShortSide-424f*BabyPaintAty.scaleFactor)/2f)-50f*BabyPaintAty.scaleFactor);
		toolMenu.setAnchorPoint(0.0f, 0.0f);
		toolMenu.setScale(BabyPaintAty.scaleFactor);
		this.sceneLayer.addChild(toolMenu, 0);

		//特效
		rayEffect.scheduleUpdate(1);
		this.sceneLayer.addChild(rayEffect, 0);

		//Set an initial frame.
		currentFrame = 12;

		// Must follow the sceneLayer and currentFrame setup. paintMenu positioning below also
		// reads paletteSprite, which this creates.
		rebuildFrame();
		// The visibility set below mirrors onTouchPaintMenu, so the toggle is correct on entry as
		// well as after taps.
		paintMenuItems = new CCMenuItemImage[2];
		paintMenuItems[0] = CCMenuItemImage.item(TextureKey.penselImage, TextureKey.penselImage, this, "onTouchPaintMenu");
		paintMenuItems[0].setScale(BabyPaintAty.scaleFactor);
		paintMenuItems[1] = CCMenuItemImage.item(TextureKey.sandselImage, TextureKey.sandselImage, this, "onTouchPaintMenu");
		paintMenuItems[1].setScale(BabyPaintAty.scaleFactor);

		if(sandMode){
			paintMenuItems[0].setVisible(false);
			paintMenuItems[1].setVisible(true);
		}else{
			paintMenuItems[0].setVisible(true);
			paintMenuItems[1].setVisible(false);
		}

		paintMenu = CCMenu.menu(paintMenuItems);
		// Placed left of the palette and near the top edge; the palette that rebuildFrame just
		// created supplies the width.
		paintMenu.setPosition(BabyPaintAty.screenLongSide-paletteSprite.getContentSize().width-paintMenuItems[0].getContentSize().width/2f-20f*BabyPaintAty.scaleFactor, 
				BabyPaintAty.screenShortSide-paintMenuItems[0].getContentSize().height/2f);
		this.sceneLayer.addChild(paintMenu);
		//组织
		addChild(sceneLayer);
	}

	/**
	 * Clears the static updating flag; being volatile, the write is seen by other threads.
	 */
	public void setOnCh() {
		updating = false;
	}

	/**
	 * Sends code 1316 with pictureData as the message object.
	 */
	public void show(Object o) {
		if (!actionPending) {
			actionPending = true;
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.buttosound);
			((BabyPaintAty) CCDirector.theApp).getHandler().obtainMessage(1316, pictureData).sendToTarget();
		}
	}

	/**
	 * Sends code 1312 with no payload.
	 */
	public void weibo(Object o){
		if (!actionPending) {
			actionPending = true;
			SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.buttosound);
			
			((BabyPaintAty) CCDirector.theApp).getHandler().sendEmptyMessage(1312);
		}
	}
}
