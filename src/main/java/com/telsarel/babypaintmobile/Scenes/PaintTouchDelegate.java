/*
 * Maps touches on the palette sprite to one of twelve equal-height colour bands, then moves the
 * scene's selection frame and ray effect to that band's centre. Begin and move report the band
 * index to DrawingImage as the selected colour. End instead plays that colour's sound, pulses the
 * frame and restarts the ray particles. All three handlers repeat the same coordinate steps and
 * read paletteSprite and rayEffect from the shared PaintScene.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.view.MotionEvent;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.utils.DrawingImage;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

class PaintTouchDelegate implements CCTouchDelegateProtocol {
	PaintScene scene = null;
	PaintTouchDelegate(PaintScene scene){
		this.scene = scene;
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// 选择调色板音效
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp ,R.raw.choosepensound);
		// 获取触摸点位置
 		CGPoint point = new CGPoint();
		// convertToGL turns the view's top-left, y-down coordinates into the bottom-left, y-up
		// space cocos2d draws in, and writes the result into point.
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), point);
		// 获取触摸点基于图集的坐标
		CGPoint localPoint = scene.paletteSprite.convertToNodeSpace(point.x,point.y);
		// 对坐标按缩放比例放大
		localPoint.x *= BabyPaintAty.scaleFactor;
		// Both localPoint.y and the band height below are multiplied by scaleFactor, so the factor
		// cancels out of the index. With a palette height of 600 and scale 1, each band is 50
		// tall, so a local y of 130 gives index 2 and a centre y of position.y + 100 + 25.
		localPoint.y *= BabyPaintAty.scaleFactor;
		// 获取当前触摸点下的颜色所对应的数组索引
		int index = (int)(localPoint.y / ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor) / 12));
		// 获取选中颜色在全屏位置下的坐标
		float y = scene.paletteSprite.getPosition().y + index * ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor)/12) + ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor)/24);
		// 通知绘画类颜色选中颜色
		DrawingImage.getInstance().selectPaletteColor(index);
		// 显示选中颜色描边
		scene.showFrame(y,index);
		// 设置光芒效果位置
		scene.rayEffect.setPosition((960 - scene.paletteSprite.getWidth()) * BabyPaintAty.scaleFactor,y);
 		// Returning true reports the touch as handled.
 		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
 		// A cancelled touch leaves the frame and the selected colour as they were.
 		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// 获取触摸点位置
 		CGPoint point = new CGPoint();
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), point);
		// 获取触摸点基于图集的坐标
		CGPoint localPoint = scene.paletteSprite.convertToNodeSpace(point.x,point.y);
		// 对坐标按缩放比例放大
		localPoint.x *= BabyPaintAty.scaleFactor;
		// This is the same mapping as in ccTouchesBegan, so the band whose sound plays on release
		// is the band under the finger.
		localPoint.y *= BabyPaintAty.scaleFactor;
		// 获取当前触摸点下的颜色所对应的数组索引
		int index = (int)(localPoint.y / ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor) / 12));
		// 获取选中颜色在全屏位置下的坐标
		float y = scene.paletteSprite.getPosition().y + index * ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor)/12) + ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor)/24);
		// 播放所选颜色对应的音效
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp ,PaintScene.colorResIds[index]);
		// 显示选中颜色描边
		scene.showFrame(y,index);
		// 做脉冲效果
		scene.pulseFrame();
		// 设置光芒粒子效果位置
		scene.rayEffect.setPosition((960 - scene.paletteSprite.getWidth()) * BabyPaintAty.scaleFactor,y);
		// 重新加载粒子
		scene.rayEffect.resetSystem();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// 获取触摸点位置
 		CGPoint point = new CGPoint();
		// Dragging updates the selection band by band without playing a sound.
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), point);
		// 获取触摸点基于图集的坐标
		CGPoint localPoint = scene.paletteSprite.convertToNodeSpace(point.x,point.y);
		// 对坐标按缩放比例放大
		localPoint.x *= BabyPaintAty.scaleFactor;
		localPoint.y *= BabyPaintAty.scaleFactor;
		// 获取当前触摸点下的颜色所对应的数组索引
		int index = (int)(localPoint.y / ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor) / 12));
		// 获取选中颜色在全屏位置下的坐标
		float y = scene.paletteSprite.getPosition().y + index * ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor)/12) + ((scene.paletteSprite.getHeight() * BabyPaintAty.scaleFactor)/24);
		// 通知绘画类颜色选中颜色
		DrawingImage.getInstance().selectPaletteColor(index);
		// 显示选中颜色描边
		scene.showFrame(y,index);
		// 设置光芒效果位置
		scene.rayEffect.setPosition((960 - scene.paletteSprite.getWidth()) * BabyPaintAty.scaleFactor,y);
		return true;
	}
}
