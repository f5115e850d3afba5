/*
 * Touch delegate for a PaintScene's back control. Ending a touch calls the scene's back with a
 * null argument; every phase, the ended one included, returns false.
 */
package com.telsarel.babypaintmobile.Scenes;

import android.view.MotionEvent;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

class BackTouchHandler implements CCTouchDelegateProtocol {

	final PaintScene scene;

	BackTouchHandler(PaintScene scene) {
		this.scene = scene;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent arg0) {
		scene.back(null);
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent arg0) {
		return false;
	}

}
