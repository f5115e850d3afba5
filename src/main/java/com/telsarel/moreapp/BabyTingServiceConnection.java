/*
 * Connects to the download service, starts its download, and tells the download listener, if one
 * is set, passing along the helper's finish-on-done flag.
 */
package com.telsarel.moreapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 服务连接的回调
 * 
 */
class BabyTingServiceConnection implements ServiceConnection {

	final InstallBabyTingHelper helper;

	BabyTingServiceConnection(InstallBabyTingHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to the service's binder type, so binding any other service would
		// throw a ClassCastException here.
		helper.service = ((MoreAppService.KPBinder) service).getService();
		if (helper.service != null) {
			helper.service.startDownload();
			if (helper.downloadListener != null) {
				helper.downloadListener.onStartDownLoad(helper.finishOnDone);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
