/*
 * Turns a touch-down on a PaintScene into a fill. It maps the touch point into the drawing
 * sprite's node space, plays a sound and asks the DrawingImage singleton to paint that pixel. It
 * then moves the ray effect there and schedules the scene's setOnCh. The static
 * PaintScene.updating flag gates the work: it is set before painting, and this class clears it
 * only when an exception is thrown.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.util.Log;
import android.view.MotionEvent;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.utils.DrawingImage;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

class PaintTouchHandler implements CCTouchDelegateProtocol {

	final PaintScene scene;
	
	PaintTouchHandler(PaintScene scene) {
		this.scene = scene;
	}
	
	
    @Override
    public boolean ccTouchesBegan(MotionEvent touchEvent) {
        
        try {
        	// A touch that arrives while updating is true is dropped, yet the method still reports
        	// it as handled by returning true.
        	if (true != PaintScene.updating ) {
                Log.d("test by tester","toucheCount:"+touchEvent.getPointerCount());
                
        		PaintScene.updating = true;
        	    
        		CGPoint tPoint = new CGPoint();
        	    //获得点击的位置，然后转化为openGL坐标
        		CCDirector.sharedDirector().convertToGL(touchEvent.getX(), touchEvent.getY(), tPoint);
        		// Node space gives the position relative to the drawing sprite, so paintPixel
        		// receives coordinates in the sprite's own frame, truncated to int.
        		CGPoint nodePoint = scene.drawingSprite.convertToNodeSpace(tPoint.x, tPoint.y);
        		//播放音效
        		SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.fillsound);
        		DrawingImage.getInstance().paintPixel((int)nodePoint.x, (int)nodePoint.y);
        		//放光效
        		scene.rayEffect.setPosition(tPoint.x, tPoint.y);
        		scene.rayEffect.resetSystem();
        		// Half a second after the fill, CCCallFunc invokes setOnCh on the scene by name,
        		// so renaming that method would break this call.
        		scene.runAction(CCSequence.actions(CCDelayTime.action(0.5f),
        				CCCallFunc.action(scene, "setOnCh")));
        	}
		} catch (Exception e) {
			// Clearing the gate on failure keeps one exception from blocking every later touch.
			PaintScene.updating = false;
			e.printStackTrace();
		}

		return true;
    }
    
    
    @Override
    public boolean ccTouchesCancelled(MotionEvent touchEvent) {
        return false;
    }
    
    @Override
    public boolean ccTouchesEnded(MotionEvent touchEvent) {
        return false;
    }
    
    @Override
    public boolean ccTouchesMoved(MotionEvent touchEvent) {
        return false;
    }
    
}
