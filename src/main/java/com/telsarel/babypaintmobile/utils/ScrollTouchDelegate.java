/*
 * Passes the end of a touch to the scroll layer, which finds the menu item under it; that item is
 * activated and the touch is reported as handled.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

/** Activates the menu item of the scroll layer under the touch when the touch ends. */
class ScrollTouchDelegate implements CCTouchDelegateProtocol {
    final CCScrollLayer scrollLayer;
    
    ScrollTouchDelegate(CCScrollLayer scrollLayer)
    {
    	this.scrollLayer = scrollLayer;
    }
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Began, moved and cancelled all return false, so only the ended event can act.
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		boolean ret=false;
		CCMenuItemImage item = scrollLayer.findTouchedMenuItem(event);
        if(item != null)
        {
            item.activate();
            
            ret=true;
        }
		return ret;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		return false;
	}

}
