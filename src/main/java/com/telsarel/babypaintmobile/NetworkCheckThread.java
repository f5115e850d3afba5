/*
 * Checks connectivity on its own thread before a request goes ahead. If there is no active
 * network, or it is not available, it dismisses and clears the activity's loading dialog and shows
 * an error toast. Otherwise it sends message 1315, carrying the given payload as obj and the
 * bundle as data, to the activity's handler.
 */
package com.telsarel.babypaintmobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

class NetworkCheckThread extends Thread {
    final BabyPaintAty activity;
    final Bundle data;
    final Object payload;

    NetworkCheckThread(BabyPaintAty activity, Object payload, Bundle data) {
        this.activity = activity;
        this.payload = payload;
        this.data = data;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        if (netWorkInfo == null || !netWorkInfo.isAvailable()) {
            // The null check skips dismissing when no dialog is held, and clearing the field
            // afterwards keeps it from being dismissed twice.
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
                this.activity.loadingDialog = null;
            }
            // The toast is shown through runOnUiThread because this method runs on a background
            // thread.
            this.activity.runOnUiThread(new NetworkErrorAlertTask(this));
            return;
        }
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 1315;
        msg.obj = this.payload;
        msg.setData(this.data);
        this.activity.handler.sendMessage(msg);
    }
}
