/*
 * Works like the touch-dismiss dialog: Back, Search or a touch-down clears
 * PaintScene.actionPending and then has the owner dismiss it.
 */
package com.telsarel.babypaintmobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telsarel.babypaintmobile.Scenes.PaintScene;

class TouchDismissTipDialog extends Dialog {
	final MyDialogUtil owner;

	TouchDismissTipDialog(MyDialogUtil dp, Context context, int theme) {
		super(context, theme);
		owner = dp;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys fall through to Dialog.onKeyDown, which decides whether they are consumed.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 点击返回键
			PaintScene.actionPending = false;
			owner.dismissDialog();
			break;

		// 点击搜索键关闭dialog
		case KeyEvent.KEYCODE_SEARCH:
			PaintScene.actionPending = false;
			owner.dismissDialog();
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		// A touch-down returns true after dismissing; every other motion action is left to the
		// base class.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			PaintScene.actionPending = false;
			owner.dismissDialog();
			ret = true;
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

}
