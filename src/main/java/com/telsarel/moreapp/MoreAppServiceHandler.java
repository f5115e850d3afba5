/*
 * Handles the download service's end-of-download messages on the given looper. It clears the
 * notification, drops the downloader and stops the service through the helper.
 */
package com.telsarel.moreapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MoreAppServiceHandler extends Handler {

	final MoreAppService service;

	MoreAppServiceHandler(MoreAppService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			service.notificationManager.cancel(1000);
			// Only a message carrying a String path triggers an install; other objects are
			// ignored.
			if (msg.obj instanceof String) {
				InstallBabyTingHelper.installApk((String) msg.obj, service);
			}
			service.downloader = null;
			InstallBabyTingHelper.getInstance().stopService();
		}
			break;
		// This case does the same cleanup without installing.
		case 101: {
			service.notificationManager.cancel(1000);
			service.downloader = null;
			InstallBabyTingHelper.getInstance().stopService();
		}
			break;
		}
	}

}
