/*
 * A timed action that acts only when its progress reaches 1.0. If the scene still has a loading
 * sprite, it stops that sprite's animations, swaps it for the loading-failed image and stops all
 * actions on the scene's layer.
 */
package com.telsarel.babypaintmobile.Scenes;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.common.TextureKey;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCSprite;

class RefreshPicAction extends CCIntervalAction {
	RefreshPicScene scene = null;
	RefreshPicAction(RefreshPicScene scene,float duration) {
		super(duration);
		this.scene = scene;
 	}
	@Override
	public void update(float time) {
		if(time == 1.0f && scene.loadingSprite != null){
 		 	// 停止所有动画
			scene.loadingSprite.stopAllActions();
			scene.layer.removeChild(scene.loadingSprite, true);
			CCSprite loadingFailedSprite = CCSprite.sprite(TextureKey.loadingFailedImage);
			loadingFailedSprite.setAnchorPoint(0.5f,0.5f);
			// The image is centred horizontally and 40 scaled units below the centre; for example,
			// a short side of 480 with scale 1 gives y = 200.
			loadingFailedSprite.setPosition(BabyPaintAty.screenLongSide / 2.0f,(BabyPaintAty.screenShortSide / 2.0f) - 40 * BabyPaintAty.scaleFactor);
			loadingFailedSprite.setScale(BabyPaintAty.scaleFactor);
			scene.layer.addChild(loadingFailedSprite);
			scene.layer.stopAllActions();
		}
 	}

}
