/*
 * Callbacks for an apk download: start, progress with the amount done and the total, then finish
 * with the file path, cancel or error.
 */
package com.telsarel.moreapp.downloadapk;

/**
 * BabyTing apk 下载的回调
 */
public interface ApkDownLoadListener {

	void apkDownLoadStart(Object obj);

	void apkDownLoadProgress(long done, long total, Object obj);

	void apkDownLoadFinish(String apkPath);

	void apkDownLoadCancel(Object obj);

	void apkDownLoadErr(Object err);
}
