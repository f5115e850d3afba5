/*
 * A lazily created shared instance whose init accepts an activity but does nothing with it.
 */
package com.telsarel.moreapp;

import android.app.Activity;

public class ScreenUtil {

	private static ScreenUtil instance = null;

	public static synchronized ScreenUtil getInstance() {
		if (instance == null) {
			instance = new ScreenUtil();
		}
		return instance;
	}

	public void init(Activity activity) {
	}
}
