/*
 * Drives the singleton MenuDialog through its tab and push-accept handlers and reads its private
 * nodes through reflection. Each tab is told apart by which of three nodes is a child of the
 * dialog's background. The accept toggle is checked against the app's push flag, the two accept
 * images and the PromotionService it stops or starts.
 */
package com.telsarel.babypaintmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telsarel.babypaintmobile.AppTestBase;
import com.telsarel.babypaintmobile.message.PromotionService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class MenuDialogTest extends AppTestBase {

	private Object field(String name) throws Exception {
		Field f = MenuDialog.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(MenuDialog.getInstance());
	}

	/** The page that the dialog's background holds: more, about or setting. */
	private String page() throws Exception {
		Object background = field("background");
		String page = "";
		for (String node : new String[] { "recommendMenu", "aboutSprite", "acceptMenu" }) {
			// Every attached node's name is joined into the result. Two attached pages give a
			// string no test expects, and none gives an empty one.
			if (((CCNode) field(node)).getParent() == background) {
				page += node;
			}
		}
		return page;
	}

	@Test
	public void tabsSwitchPagesAndAcceptTogglesPush() throws Exception {
		launch();
		back();
		MenuDialog menu = MenuDialog.getInstance();
		assertEquals("recommendMenu", page());
		menu.onTouchAbout(null);
		assertEquals("aboutSprite", page());
		menu.onTouchSetting(null);
		assertEquals("acceptMenu", page());
		menu.onTouchMore(null);
		assertEquals("recommendMenu", page());

		CCMenuItemImage[] accept = (CCMenuItemImage[]) field("acceptItems");
		assertTrue(app.isPushAccepted() && accept[0].getVisible());
		menu.onTouchAccept(null);
		assertFalse(app.isPushAccepted() || accept[0].getVisible());
		assertTrue(accept[1].getVisible());
		assertEquals(PromotionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Clearing the started list makes the next started service the one that the second toggle
		// starts.
		shadowOf(app).clearStartedServices();
		menu.onTouchAccept(null);
		assertTrue(app.isPushAccepted() && accept[0].getVisible());
		assertEquals(PromotionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		menu.onTouchCancel(null);
		assertFalse(menu.isShown());
	}
}
