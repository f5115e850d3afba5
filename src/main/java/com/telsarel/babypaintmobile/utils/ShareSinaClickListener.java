/*
 * Shares the drawing only while MyDialogUtil.sharePending is unset: it sets that flag, dismisses
 * the dialog, saves the composite picture and asks the activity's handler to share it.
 */
package com.telsarel.babypaintmobile.utils;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.argt.ertongyouxile.R;
import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.Scenes.PaintScene;

import org.cocos2d.nodes.CCDirector;

class ShareSinaClickListener implements android.view.View.OnClickListener {
	final MyDialogUtil owner;

	ShareSinaClickListener(MyDialogUtil dp) {
		owner = dp;
	}

	public void onClick(View view) {
		// sharePending stops a second tap from sharing again. It is set here and never cleared in
		// this class.
		if (!MyDialogUtil.sharePending) {
			MyDialogUtil.sharePending = true;
			owner.dismissDialog();
			// First save the composited picture, then share
			String path = DrawingImage.getInstance().saveComposite();
			Message msg = ((BabyPaintAty) CCDirector.theApp).getHandler()
					.obtainMessage();
			// A null path sends message 1700 with the broken-picture string instead, and the
			// prepared message is never sent.
			if (path == null) {
				((BabyPaintAty) CCDirector.theApp)
						.getHandler()
						.obtainMessage(1700,
								R.string.weibo_picture_broken).sendToTarget();
			} else {
				msg.what = 1315;
				msg.obj = String.valueOf(1);
				Bundle bundle = new Bundle();
				bundle.putString("url", path);
				msg.setData(bundle);

				// This replaces the "1" set above, so the handler receives "2" in obj along with
				// the path under "url" in message 1315.
				msg.obj = String.valueOf(2);
				((BabyPaintAty) CCDirector.theApp).getHandler().sendMessage(msg);
			}
			PaintScene.actionPending = false;
		}
	}
}
