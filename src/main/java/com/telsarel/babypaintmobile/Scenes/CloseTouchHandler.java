/*
 * Touch delegate that acts only when a touch ends, asking the running BabyPaintAty's handler for
 * message 1006. The touch begins, moves and cancels are all left unhandled.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.view.MotionEvent;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

class CloseTouchHandler implements CCTouchDelegateProtocol {

	final GroupScene scene;
	
	CloseTouchHandler(GroupScene scene)
	{
		this.scene = scene;
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returning false for begin, move and cancel leaves those touch phases unclaimed by this
		// delegate.
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Only the first tap sends message 1006 until pictureLoading is cleared elsewhere. Later
		// taps are still reported as handled.
		if(!BabyPaintAty.pictureLoading)
		{
			BabyPaintAty.pictureLoading = true;
			((BabyPaintAty)(CCDirector.sharedDirector().getActivity()))
			.getHandler().sendEmptyMessage(1006);
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

}
