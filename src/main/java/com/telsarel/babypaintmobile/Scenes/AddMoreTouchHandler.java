/*
 * Touch delegate for a GroupScene's add-more control. Only the end of a touch acts: it plays the
 * scene sound, then posts an AddMoreTask that calls the scene's onTouchAddMore.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.view.MotionEvent;

import com.argt.ertongyouxile.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.sound.SoundEngine;

class AddMoreTouchHandler implements CCTouchDelegateProtocol {

	final GroupScene scene;
	
	AddMoreTouchHandler(GroupScene scene)
	{
		this.scene = scene;
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent aEvent) {
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent aEvent) {
    	SoundEngine.sharedEngine().playEffect(CCDirector.theApp, R.raw.scenesound);
		// The scene method is posted through runOnUiThread rather than called directly, so
		// onTouchAddMore runs on the Android UI thread.
		CCDirector.theApp.runOnUiThread(new AddMoreTask(this));
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent aEvent) {
		
		return false;
	}

}
