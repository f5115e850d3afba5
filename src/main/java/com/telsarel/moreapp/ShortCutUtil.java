/*
 * Builds a shortcut with the id BabyTing whose intent starts ShortCutActivity, and asks the
 * launcher to pin it.
 */
package com.telsarel.moreapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.argt.ertongyouxile.R;

/**
 * 桌面上的宝贝听快捷方式, 打开 ShortCutActivity
 */
class ShortCutUtil {

	static void createShortCut(Activity activity) {
		Intent intent = new Intent(activity, ShortCutActivity.class);
		// ShortcutInfo requires its intent to carry an action, hence ACTION_VIEW.
		intent.setAction(Intent.ACTION_VIEW);
		ShortcutInfo info = new ShortcutInfo.Builder(activity, "BabyTing")
				.setShortLabel("宝贝听").setIcon(Icon.createWithResource(activity, R.drawable.icon))
				.setIntent(intent).build();
		// No callback is passed, so nothing learns whether the user accepted. ShortcutManager
		// pinning needs API 26 or later.
		activity.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
	}
}
