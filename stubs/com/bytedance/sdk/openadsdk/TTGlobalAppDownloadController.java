/* Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk) app download controller: plain, it keeps each task's last status in memory. */
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

public class TTGlobalAppDownloadController {

	public final Map<Long, Integer> tasks = new HashMap<>();

	public void changeDownloadStatus(int status, long id) {
		tasks.put(id, status);
	}

	public void removeDownloadTask(long id) {
		tasks.remove(id);
	}
}
