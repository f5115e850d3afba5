/*
 * Maps a URL to a file with a hashed name under the cache/ subfolder of the download folder, and
 * reads a cached image back from there.
 */
package com.telsarel.moreapp.resloader;

import android.graphics.Bitmap;

import com.telsarel.babypaintmobile.utils.FileUtils;
import com.telsarel.moreapp.downloadapk.BabyTingApkDownLoad;

import java.io.IOException;

public class ResLoaderUtil {

	/**
	 * The downloader and getBitmap both build the path here, so they always agree on the file for
	 * a URL.
	 */
	static String cachePath(String url) {
		return BabyTingApkDownLoad.getDownloadDir() + "cache/" + FileUtils.hashedFileName(url);
	}

	/**
	 * @return 已缓存的图片, 没有则为null
	 */
	public static Bitmap getBitmap(String url) {
		try {
			return FileUtils.loadBitmapFile(cachePath(url));
		} catch (IOException e) {
			return null;
		}
	}
}
