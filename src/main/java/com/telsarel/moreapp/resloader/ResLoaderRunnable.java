/*
 * Loops forever, taking each task from the shared ResLoader and writing it to the cachePath of its
 * URL. It reports success, or the exception message, to the notifier.
 */
package com.telsarel.moreapp.resloader;

import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.moreapp.HttpBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Worker that downloads each task's URL into the cache folder and tells the notifier.
 */
public class ResLoaderRunnable extends HttpBase implements Runnable {

	private ResLoadNotifier notifier;

	public ResLoaderRunnable(ResLoadNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void run() {
		while (true) {
			ResTask task = null;
			try {
				task = ResLoader.getInstance().takeTask();
				download(task);
				notifier.onTaskLoaded(task);
			} catch (Exception e) {
				// If takeTask itself throws, task is still null and the notifier receives null.
				// The loop then carries on with the next task.
				notifier.onTaskFailed(task, e.getMessage());
			}
		}
	}

	private void download(ResTask task) throws IOException {
		HttpURLConnection uc = openConnection(task.getUrl());
		InputStream is = null;
		OutputStream os = null;
		try {
			is = uc.getInputStream();
			os = FileUtils.openOutputStream(new File(ResLoaderUtil.cachePath(task.getUrl())));
			byte[] buffer = new byte[1024];
			int len;
			// A read of 0 ends the copy as well as -1 at the end of the stream.
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
			uc.disconnect();
		}
	}
}
