/*
 * Downloads the APK into a fixed folder on external storage, resuming a partial file when the
 * server honours a byte range. Bytes go to a temporary file, which is renamed to the final path
 * only after the full declared length has arrived. The listener hears about start, throttled
 * progress, finish, cancel and errors. download() blocks and is meant for a worker thread, while
 * cancel() may be called from another thread.
 */
package com.telsarel.moreapp.downloadapk;

import android.os.Environment;

import com.telsarel.moreapp.HttpBase;
import com.telsarel.moreapp.MoreAppDataManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * BabyTing 的apk的下载逻辑
 * 
 * (支持断点续传,远程文件要支持Content-Length) 
 */
public class BabyTingApkDownLoad extends HttpBase {

	private String apkUrl = "";
	private ApkDownLoadListener listener = null;
	/**
	 * Volatile so that a cancel from another thread is seen by the read loop.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Time of the last progress callback, used to space callbacks at least 500 ms apart.
	 */
	private long lastProgressTime = 0;

	/**
	 * 构造方法
	 * @param listener
	 */
	public BabyTingApkDownLoad(ApkDownLoadListener listener) {
		// The URL is read once here, so a config that arrives later is not seen by this instance.
		apkUrl = MoreAppDataManager.getInstance().getBabyTingApkUrl();
		this.listener = listener;
		cancelled = false;
		
	}
	
	/**
	 * 获取apk的存储路径
	 * @param appName
	 * @return
	 */
	public static String apkPathFor(String appName) {
		String prefix = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + "KPMoreApp" + File.separator;
		File f = new File(prefix);
		if (!f.exists()) {
			f.mkdirs();
		}
		// For example, "BabyTing" gives .../KPMoreApp/BabyTing_BabyPaint.apk.
		return prefix + appName + "_BabyPaint.apk";
	}

	/**
	 * 获取文件下载的目录
	 * @return
	 */
	public static String getDownloadDir() {
		String prefix = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + "KPMoreApp" + File.separator;
		File f = new File(prefix);
		if (!f.exists()) {
			f.mkdirs();
		}
		return prefix;
	}

	/**
	 * 获取已下载的apk文件路径,如果不存在,就返回null
	 * @return
	 */
	public static String findDownloadedApk() {
		// Returns the first file named BabyTing*.apk in directory order. The partial file ends in
		// "apktmp", so it never matches.
		File d = new File(getDownloadDir());
		File children[] = d.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isFile()) {
					String childPath = child.getAbsolutePath();
					String name = child.getName();
					if (name.startsWith("BabyTing") && name.endsWith(".apk")) {
						return childPath;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 下载过程
	 */
	public void download() {
		if (apkUrl == null || apkUrl.length() <= 0) {
			// The config has not come yet. The error frees the service for another try.
			if (listener != null) {
				listener.apkDownLoadErr("apkUrl为空");
			}
			return;
		}
		// 获取文件路径
		String apkPath = findDownloadedApk();
		// 如果文件存在,就直接回调,不需要下载了
		if (apkPath != null) {
			if (listener != null) {
				listener.apkDownLoadFinish(apkPath);
			}
			return;
		}
		// 回调下载开始
		if (listener != null) {
			listener.apkDownLoadStart(null);
		}

		InputStream is = null;
		RandomAccessFile outputStream = null;
		HttpURLConnection uc = null;

		try {
			apkPath = apkPathFor("BabyTing");
			// Progress is kept in this "tmp"-suffixed file until the download completes.
			File tmpFile = new File(apkPath + "tmp");
			if (!tmpFile.exists()) {
				tmpFile.createNewFile();
			}
			// Existing bytes set the resume point: with 4096 bytes already saved, the request asks
			// for "bytes=4096-".
			long fileSize = tmpFile.length();
			long sum = fileSize;

			uc = openConnection(apkUrl);
			uc.setConnectTimeout(30 * 1000);
			uc.setReadTimeout(30 * 1000);
			uc.setRequestProperty("Connection", "Keep-Alive");
			uc.setRequestMethod("GET");
			uc.setDoInput(true);
			if (sum > 0) {
				uc.setRequestProperty("Range", "bytes=" + sum + "-");
			}

			uc.connect();

			int responseCode = uc.getResponseCode();

			// A 206 appends after the saved bytes, while a 200 restarts writing from offset 0.
			if (HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_PARTIAL == responseCode) {
				if (HttpURLConnection.HTTP_OK == responseCode) {
					// The whole file came, not the range asked for. It replaces the partial one.
					sum = fileSize = 0;
				}
				// The length covers only this response, so the expected total is fileSize + count,
				// for example 4096 + 6000 = 10096. An unknown length (-1) deletes the partial file
				// and reports an error.
				int count = uc.getContentLength();
				if (count >= 0) {
					// 回调start;
					if (listener != null) {
						listener.apkDownLoadProgress(sum, fileSize + count, null);
					}
					// 拼接输出文件
					outputStream = new RandomAccessFile(tmpFile, "rw");

					is = uc.getInputStream();
					byte[] buffer = new byte[1024];
					int len;
					while (!cancelled && (len = is.read(buffer)) > 0) {
						// A freshly opened file starts at offset 0, so on a resume the first write
						// seeks to the end of the saved bytes.
						if (outputStream.getFilePointer() != sum) {
							outputStream.seek(sum);
						}
						outputStream.write(buffer, 0, len);
						sum += len;
						long nowTime = System.currentTimeMillis();
						if (nowTime - lastProgressTime > 500) {
							lastProgressTime = nowTime;
							// 回调progress;
							if (listener != null) {
								listener.apkDownLoadProgress(sum, fileSize + count, null);
							}
						}
					}
					// A short stream throws, so the error is reported and the partial file stays
					// for the next resume.
					if (!cancelled && sum != fileSize + count) {
						throw new IOException("stream ended before Content-Length");
					}
					if (!cancelled) {
						// 重命名文件
						if (tmpFile.exists()) {
							tmpFile.renameTo(new File(apkPath));
						}
						if (tmpFile.exists()) {
							tmpFile.delete();
						}
						// 回调finish;
						if (listener != null) {
							listener.apkDownLoadFinish(apkPath);
						}
					} else {
						if (listener != null) {
							// On cancel the partial file is kept, so a later download resumes from
							// it.
							listener.apkDownLoadCancel(null);
						}
					}

				} else {
					if (tmpFile.exists()) {
						tmpFile.delete();
					}
					// 回调err;
					if (listener != null) {
						listener.apkDownLoadErr("contentLength错误");
					}
				}
			} else {
				// 回调err;
				if (listener != null) {
					listener.apkDownLoadErr("网络错误");
				}
			}

		} catch (Exception e) {
			if (listener != null) {
				listener.apkDownLoadErr(e);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception ce) {
				}
			}
			if (uc != null) {
				uc.disconnect();
			}
		}
	}

	/**
	 * 取消
	 */
	public void cancel() {
		// Takes effect at the next loop check, so at most one more buffer is written.
		cancelled = true;
	}

}
