/*
 * Runs the activity's resource initialization on the calling thread, then posts message 1007 so
 * the activity's handler learns that initialization has finished.
 */
package com.telsarel.babypaintmobile;

import android.os.Message;

class InitResourcesTask implements Runnable {
    final BabyPaintAty activity;

    InitResourcesTask(BabyPaintAty activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.initResources();
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 1007;
        msg.sendToTarget();
    }
}
