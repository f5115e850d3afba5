/*
 * Handles touches on the refresh-picture scene. Only a finished touch acts: it plays the button
 * sound and posts empty message 1299 to the BabyPaintAty handler, while begin, move and cancel
 * return false.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.view.MotionEvent;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.sound.SoundEngine;

class RefreshPicTouchDelegate implements CCTouchDelegateProtocol {
 	RefreshPicScene scene = null;
	RefreshPicTouchDelegate(RefreshPicScene scene){
		this.scene = scene;
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
  		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
 		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// The cast on the next line assumes the director's activity is a BabyPaintAty, and the
		// message carries only its code.
		SoundEngine.sharedEngine().playEffect(CCDirector.theApp ,R.raw.buttosound);
		((BabyPaintAty)CCDirector.sharedDirector().getActivity()).getHandler().sendEmptyMessage(1299);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
 		return false;
	}

}
