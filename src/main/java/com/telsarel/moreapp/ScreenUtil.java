package com.telsarel.moreapp;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

	private static ScreenUtil instance = null;

	DisplayMetrics metrics;

	public static synchronized ScreenUtil getInstance() {
		if (instance == null) {
			instance = new ScreenUtil();
		}
		return instance;
	}

	public void init(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}
}
