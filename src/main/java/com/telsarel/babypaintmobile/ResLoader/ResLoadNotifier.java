/*
 * Callback that reports whether a resource download task succeeded or failed.
 */
package com.telsarel.babypaintmobile.ResLoader;

public interface ResLoadNotifier {
    void onTaskComplete(ResTask resTask);

    void onTaskFailed(ResTask resTask, String msg);
}
