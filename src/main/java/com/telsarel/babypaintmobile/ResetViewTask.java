package com.telsarel.babypaintmobile;

import android.os.Message;

class ResetViewTask implements Runnable {
    final BabyPaintAty activity;

    ResetViewTask(BabyPaintAty activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Resources are rebuilt before message 1007 goes out, so its handler sees them ready.
        this.activity.initResources();
        Message dialogMessage = this.activity.handler.obtainMessage();
        dialogMessage.what = 1007;
        dialogMessage.sendToTarget();
    }
}
