/*
 * Carries out download-notification commands that arrive as intents. It reads an action code, a
 * task id and an internal status from the extras, then uses the global download controller from
 * AdManagerHolder to change a task's status, remove the task and cancel the notification whose id
 * is the task id. A null intent, a null controller or an unknown action does nothing.
 */
package com.seldedex.toutiao.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;
import com.seldedex.toutiao.config.AdManagerHolder;

public class AppDownloadService extends Service {
    public AppDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The start mode returned is the superclass default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Missing extras default to action 0 (cancel the notification only), id -1 and status
            // -1.
            int action = intent.getIntExtra("action", 0);
            long id = intent.getLongExtra("id", -1L);
            int internalStatus = intent.getIntExtra("internalStatusKey", -1);

            final TTGlobalAppDownloadController downloadController = AdManagerHolder.get()
                    .getGlobalAppDownloadController(getApplicationContext());
            if (downloadController != null) {
                // Codes: 0 cancels the notification; 1 and 2 change the status; 3 cancels and then
                // changes the status; 4 removes the task and then cancels.
                switch (action) {
                    case 0:
                        cancelNotification(id);
                        break;
                    case 1:
                    case 2:
                        downloadController.changeDownloadStatus(internalStatus, id);
                        break;
                    case 3:
                        cancelNotification(id);
                        downloadController.changeDownloadStatus(internalStatus, id);
                        break;
                    case 4:
                        downloadController.removeDownloadTask(id);
                        cancelNotification(id);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    private void cancelNotification(long id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The long id is narrowed to an int notification id, keeping the low 32 bits; for
            // example 4294967297L becomes 1.
            notificationManager.cancel((int) id);
        }
    }
}
