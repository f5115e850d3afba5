/*
 * Runnable that tells the app's cover-flow adapter its data has changed; GalleryItemView posts it
 * to the UI thread after a load completes.
 */
package com.telsarel.babypaintmobile.coverflow;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.nodes.CCDirector;

class NotifyDataChangedTask implements Runnable 
{
	final GalleryItemView owner;
	
	NotifyDataChangedTask(final GalleryItemView _owner){
		owner = _owner;
	}
	
	@Override
	public void run() {
		((BabyPaintAty)CCDirector.theApp).getCoverFlowAdapter().notifyDataSetChanged();
	}
}
