/*
 * Closes its owning dialog when Back or Search is pressed, and clears BabyPaintAty.pictureLoading
 * just before; every other key goes to the default Dialog handling.
 */
package com.telsarel.babypaintmobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.telsarel.babypaintmobile.BabyPaintAty;

class BackKeyDialog extends Dialog {
	final MyDialogUtil owner;

	BackKeyDialog(MyDialogUtil dp, Context context, int theme) {
		super(context, theme);
		owner = dp;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both handled keys return true, which marks the key event as consumed.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 点击返回键
			BabyPaintAty.pictureLoading = false;
			owner.dismissDialog();
			break;

		// 点击搜索键关闭dialog
		case KeyEvent.KEYCODE_SEARCH:
			BabyPaintAty.pictureLoading = false;
			owner.dismissDialog();
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

}
