/*
 * Worker loop that downloads queued resources for as long as its thread runs. Each pass takes the
 * next task from the shared ResLoader, blocking while none is queued. It downloads the task into
 * the resource directory on external storage and reports success, or the error text, to its
 * notifier. On success it first posts message 1600 to the main activity's handler. Every exception
 * is caught and reported, so failures never end the loop.
 */
package com.telsarel.babypaintmobile.ResLoader;

import android.net.Proxy;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2d.nodes.CCDirector;

public class ResLoaderRunnable implements Runnable {
    protected ResLoadNotifier notifier = null;

    public ResLoaderRunnable(ResLoadNotifier notifier) {
        this.notifier = notifier;
    }

    @Override // java.lang.Runnable
    public void run() {
        while (true) {
            ResLoader loader = ResLoader.getInstance();
            ResTask task = null;
            try {
                task = loader.takeTask();
                String result = download(task);
                if ("success".equals(result)) {
                    // CCDirector.theApp is cast to the main activity, and message 1600 is posted
                    // before the notifier hears of the success.
                    BabyPaintAty mainAty = (BabyPaintAty) CCDirector.theApp;
                    mainAty.getHandler().obtainMessage(1600).sendToTarget();
                    this.notifier.onTaskComplete(task);
                } else {
                    this.notifier.onTaskFailed(task, result);
                }
            } catch (IOException e) {
                // If takeTask itself threw, for example on interruption, task is still null and is
                // passed to the notifier as null.
                this.notifier.onTaskFailed(task, e.getMessage());
            } catch (Exception e2) {
                this.notifier.onTaskFailed(task, e2.getMessage());
            }
        }
    }

    /**
     * Returns "success" once the file is written, or the size-limit message when Content-length is
     * over the limit. It throws on network or file errors.
     */
    public String download(ResTask task) throws IOException {
        InputStream in = null;
        HttpURLConnection connection = null;
        FileOutputStream fOut = null;
        try {
            String urlStr = task.getUrl();
            URL url = new URL(urlStr);
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            // With no system proxy set, meaning a null host or a port of -1, the URL is opened
            // directly.
            if (proxyHost == null || proxyPort == -1) {
                connection = (HttpURLConnection) url.openConnection();
            } else {
                // Go through the system proxy and pass the original host in X-Online-Host
                String prefix = "http://";
                int prefixLen = prefix.length();
                int index = urlStr.indexOf('/', prefixLen);
                String host = null;
                String path = null;
                if (index < 0) {
                    host = urlStr.substring(prefixLen);
                    path = "";
                } else {
                    host = urlStr.substring(prefixLen, index);
                    path = urlStr.substring(index);
                }
                URL proxyUrl = new URL(prefix + proxyHost + ":" + proxyPort + path);
                connection = (HttpURLConnection) proxyUrl.openConnection();
                connection.setRequestProperty("X-Online-Host", host);
            }
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(3000);
            if (connection != null) {
                // The header is parsed as an int; if it is missing or not numeric, this throws and
                // run reports the failure.
                int contentLength = Integer.valueOf(connection.getHeaderField("Content-length")).intValue();
                // 1048576 bytes is 1 MiB; anything larger is refused before the body is read.
                if (contentLength > 1048576) {
                    return "图片大于1048576";
                }
                in = connection.getInputStream();
                FileUtils.ensureResDir();
                // The file name comes from the URL's hash, so the same URL always rewrites the
                // same file. The body goes to a temp file that takes that name only when whole.
                String filePath = "/sdcard/KidsColor/Res/" + FileUtils.hashedFileName(task.getUrl());
                File outFile = new File(filePath + "temp");
                // A temp file left by an earlier attempt is deleted before a new, empty one is
                // created.
                if (outFile.exists()) {
                    outFile.delete();
                }
                outFile.createNewFile();
                fOut = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int bytesRead = in.read(buffer);
                // Copies the body in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                while (bytesRead != -1) {
                    fOut.write(buffer, 0, bytesRead);
                    bytesRead = in.read(buffer);
                }
                fOut.flush();
                outFile.renameTo(new File(filePath));
                return "success";
            }
            return "";
        } finally {
            if (in != null) {
                in.close();
            }
            if (fOut != null) {
                fOut.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
