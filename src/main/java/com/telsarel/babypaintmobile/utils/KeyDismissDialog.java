/*
 * Closes through its owner on Back or Search, clearing both BabyPaintAty.pictureLoading and
 * PaintScene.actionPending before dismissing; other keys get the default Dialog handling.
 */
package com.telsarel.babypaintmobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.Scenes.PaintScene;

class KeyDismissDialog extends Dialog {
	final MyDialogUtil owner;

	KeyDismissDialog(MyDialogUtil dp, Context context, int theme) {
		super(context, theme);
		owner = dp;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The two handled keys return true, which marks the key event as consumed.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 点击返回键
			BabyPaintAty.pictureLoading = false;
			PaintScene.actionPending = false;
			owner.dismissDialog();
			break;

		// 点击搜索键关闭dialog
		case KeyEvent.KEYCODE_SEARCH:
			BabyPaintAty.pictureLoading = false;
			PaintScene.actionPending = false;
			owner.dismissDialog();
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

}
