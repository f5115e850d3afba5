/*
 * Provides one shared HttpManager, created on the first getInstance call under the class lock.
 */
package com.telsarel.moreapp;

import android.content.Context;

public class HttpManager {

	private static HttpManager instance = null;

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public void init(Context context) {
	}
}
