// Stand-in for the cocos2d engine: plain, draws nothing. A scene, with this app's extras: its id,
// the texture keys it uses (mSceneList), setData/clean hooks, and the next scene's keys: when the
// director cleans a scene that leaves the stack, the textures only this scene used leave the cache.
package org.cocos2d.layers;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;

public class CCScene extends CCNode {
	public int sceneId;
	public List<String> mSceneList = new ArrayList<String>();
	private List<String> nextSceneList;

	public void setData() {
	}

	public void setNextSceneList(CCScene next) {
		nextSceneList = next.mSceneList;
	}

	public void clean() {
		for (String key : mSceneList)
			if (nextSceneList == null || !nextSceneList.contains(key))
				CCTextureCache.sharedTextureCache().removeTexture(key);
	}
}
