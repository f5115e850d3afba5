/*
 * Closes on Back, Search or any touch-down the dialog receives, clearing PaintScene.actionPending
 * each time before the owner dismisses it.
 */
package com.telsarel.babypaintmobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telsarel.babypaintmobile.Scenes.PaintScene;

class TouchDismissDialog extends Dialog {
	final MyDialogUtil owner;

	TouchDismissDialog(MyDialogUtil dp, Context context, int theme) {
		super(context, theme);
		owner = dp;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Search return true, which marks the key event as consumed.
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
		// Only the down event dismisses the dialog and is consumed; move and up events go to the
		// default Dialog handling.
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
