/*
 * Shows the splash image. setData starts from the bundled splash texture and, when the storage
 * directory exists, walks the activity's splash list in order. The first entry whose file exists
 * and whose time window contains the current time replaces the bundled image. Entries with a
 * missing file or an ended window are removed from the list and from the splash store along the
 * way. The layer is created once in the constructor, so clean only empties it and the scene can be
 * filled again.
 */
package com.telsarel.babypaintmobile.Scenes;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;
import com.telsarel.babypaintmobile.data.SplashData;
import com.telsarel.babypaintmobile.kpsql.KCSplashSql;
import com.telsarel.babypaintmobile.utils.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class SplashScene extends CCScene {

	CCLayer layer = null;
	public SplashScene()
	{
		sceneId = 1001;
		// Unlike the other scenes, this one builds its layer here rather than in setData, and
		// clean never nulls it.
		layer = CCLayer.node();
		addChild(layer);
	}
	
	@Override
	public void clean()
	{
		layer.removeAllChildren(true);
		super.clean();
	}	

	@Override
	public void setData() {
		mSceneList.clear();
		mSceneList.add(TextureKey.splashImage);
		// The bundled image is the fallback shown when no stored splash qualifies.
		CCSprite image = CCSprite.sprite(TextureKey.splashImage);
		if(FileUtils.getKidsColorDir() != null 
				&& FileUtils.getKidsColorDir().exists())
		{
			List splashList = ((BabyPaintAty)CCDirector.theApp).getSplashList();
			
			if(splashList.size() > 0)
			{
				Iterator itor = splashList.iterator();
				while(itor.hasNext())
				{
					SplashData data = (SplashData) itor.next();
					
				    // The windows are in seconds, so the millisecond clock is divided by 1000;
				    // both bounds are inclusive, and a splash whose window has not started is kept
				    // and skipped.
				    long currentTime = System.currentTimeMillis() / 1000;
				    // A splash whose file is missing is dropped through the iterator, and the search
				    // goes on.
				    if(!FileUtils.fileExists(FileUtils.prepareSplashPath(data)))
				    {
				    	itor.remove();
				    	KCSplashSql.getInstance().deleteSplash(data.splashId);
				    }
			        else if(currentTime >= data.startTime && currentTime <= data.endTime)  
			        {  
			        	image = CCSprite.sprite(CCTextureCache.sharedTextureCache()
			        			.addImageExternal(FileUtils.prepareSplashPath(data)));
			        	break;
			        }
			        else if(currentTime > data.endTime){
			        	// expired splash: drop it and keep looking
			        	itor.remove();
			        	KCSplashSql.getInstance().deleteSplash(data.splashId);
			        
			        	
			        	FileUtils.deleteRecursively
			        	(new File("/sdcard/KidsColor/MSplash/"+data.splashId));
			        }
				}
			}
		}
		// Whichever image was chosen, bundled or stored, is placed at the origin and scaled by
		// scaleFactor.
		image.setPosition(0, 0);
		image.setScale(BabyPaintAty.scaleFactor);
		layer.addChild(image);
	}
	
}
