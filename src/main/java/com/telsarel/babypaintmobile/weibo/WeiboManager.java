/*
 * A lazily created singleton that must be given an activity through init before shareWeibo runs,
 * because the worker thread casts that activity to BabyPaintAty to reach its handler. shareWeibo
 * picks the address and the text field name by type. upload builds the multipart body by hand and
 * returns the status code and the body joined by a space. A failure anywhere in upload is printed
 * and the 1900 message is still sent, carrying null as its object.
 */
package com.telsarel.babypaintmobile.weibo;

import android.app.Activity;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.moreapp.HttpBase;
import com.telsarel.moreapp.MoreAppDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts a text and a picture to QQ weibo (type 1) or Sina weibo (type 2) on its own thread. The
 * answer, response code and body, goes to the activity's handler as message 1900.
 */
public class WeiboManager {
	private static final String QQ_UPLOAD_URL = "http://open.t.qq.com/api/t/add_pic";
	private static final String SINA_UPLOAD_URL = "http://api.t.sina.com.cn/statuses/upload.json";

	private static WeiboManager instance = null;
	private Activity activity = null;

	public static synchronized WeiboManager getInstance() {
		if (instance == null) {
			instance = new WeiboManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void shareWeibo(final int type, final String text, final String picPath) {
		new Thread() {
			public void run() {
				String answer = null;
				try {
					// Any type other than 2, including unknown values, goes to the QQ address with
					// the field name content.
					answer = upload(type == 2 ? SINA_UPLOAD_URL : QQ_UPLOAD_URL,
							type == 2 ? "status" : "content", text, picPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				((BabyPaintAty) activity).getHandler().obtainMessage(1900, answer).sendToTarget();
			}
		}.start();
	}

	/**
	 * Sends text under textName and the picture as "pic" in one multipart/form-data POST.
	 */
	String upload(String address, String textName, String text, String picPath) throws Exception {
		HttpURLConnection conn = new HttpBase().openConnection(address);
		// The current time goes into the boundary so that the boundary is unlikely to appear
		// inside the text or the picture bytes.
		String boundary = "----KidsColor" + System.currentTimeMillis();
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		File pic = new File(picPath);
		OutputStream out = conn.getOutputStream();
		// The text part comes first, then the header of the file part. The picture bytes follow
		// straight after, so this header must end with the blank line.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + textName
				+ "\"\r\n\r\n" + text + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + pic.getName()
				+ "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
		InputStream fis = new FileInputStream(pic);
		byte[] buffer = new byte[4096];
		int readed;
		while ((readed = fis.read(buffer)) != -1) {
			out.write(buffer, 0, readed);
		}
		fis.close();
		// The closing boundary has two trailing dashes, which ends the form.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();

		int code = conn.getResponseCode();
		// Codes from 400 up read the error stream, which can be null, hence the empty-body
		// fallback. For example, a 200 reply with the body ok returns "200 ok".
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		String body = in == null ? "" : MoreAppDataManager.readStream(in);
		conn.disconnect();
		return code + " " + body;
	}
}
