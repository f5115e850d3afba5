/*
 * Receives a ResTask's outcome: loaded, or failed with a message.
 */
package com.telsarel.moreapp.resloader;

public interface ResLoadNotifier {

	void onTaskLoaded(ResTask task);

	void onTaskFailed(ResTask task, String message);
}
