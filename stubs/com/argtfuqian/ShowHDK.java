/* Stand-in for the ShowHDK ad SDK (com.argtfuqian): plain, it loads and shows no ad. */
package com.argtfuqian;

import android.app.Activity;

public class ShowHDK {

	public static void InitAd(Activity activity) {
	}

	public static void Show(Activity activity) {
	}

	public static void ShowPOP(Activity activity) {
	}
}
