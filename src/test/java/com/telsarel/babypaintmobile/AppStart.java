/*
 * Drives the launched app a further 2 s of looper time and one 2 s engine tick, then prints the
 * scene id and the number of TranItem nodes under the top scene. It also prints each group, marked
 * [new] where its state is 0, and the dialog if one is showing.
 */
package com.telsarel.babypaintmobile;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.utils.TranItem;

import java.io.FileOutputStream;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start (README): runs the app to its group scene, prints what is on screen and saves target/start.png. */
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		launch();
		idle(2000);
		tick(2f);
		System.out.println("scene " + app.getSceneId());
		System.out.println("group items shown: " + count(scene()));
		for (Object o : app.getGroupList()) {
			GroupData g = (GroupData) o;
			System.out.println("  group " + g.groupId + " " + g.nameCh + " label " + g.imgUrl + (g.state == 0 ? " [new]" : ""));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "none"));
		View root = app.getWindow().getDecorView();
		// Math.max keeps the bitmap at least 1×1, since createBitmap rejects a zero width or
		// height when the decor view has no size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target directory, so it must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window saved to target/start.png");
	}

	private int count(CCNode node) {
		// Counts recursively: a node adds one if it is a TranItem, plus the counts of all its
		// descendants.
		int n = node instanceof TranItem ? 1 : 0;
		for (CCNode child : node.getChildren())
			n += count(child);
		return n;
	}
}
