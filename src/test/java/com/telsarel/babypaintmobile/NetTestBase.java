package com.telsarel.babypaintmobile;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/** AppTestBase with lookups of scene nodes by type or by the image they show. */
public abstract class NetTestBase extends AppTestBase {
	public static <T> List<T> all(CCNode root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root))
			out.add(type.cast(root));
		for (CCNode c : root.getChildren())
			out.addAll(all(c, type));
		return out;
	}

	/** The first node showing the image (a menu item: its normal image). */
	public static CCNode find(CCNode root, String image) {
		for (CCNode n : all(root, CCNode.class))
			if (texture(n) == tex(image))
				return n;
		return null;
	}

	public static CCTexture2D tex(String image) {
		return CCTextureCache.sharedTextureCache().addImage(image);
	}

	public static CCTexture2D texture(CCNode n) {
		try {
			if (n instanceof CCMenuItemImage) {
				java.lang.reflect.Field f = CCMenuItemImage.class.getDeclaredField("normalImage");
				f.setAccessible(true);
				n = (CCNode) f.get(n);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return n instanceof CCSprite ? ((CCSprite) n).getTexture() : null;
	}
}
