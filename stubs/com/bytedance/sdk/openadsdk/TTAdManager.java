/* Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk) ad manager: plain, it holds one download controller. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

	private final TTGlobalAppDownloadController downloadController = new TTGlobalAppDownloadController();

	public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
		return downloadController;
	}
}
