// Stand-in for the cocos2d engine: plain, draws nothing. A layer that would be filled with a colour.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	public static CCColorLayer node(ccColor4B color) {
		return new CCColorLayer();
	}
}
