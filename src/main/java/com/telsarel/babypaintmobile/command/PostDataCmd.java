/*
 * Sends an HTTP POST whose body is written by a NetControl, then hands the response stream back to
 * that NetControl for parsing. When the system reports a default proxy, the request goes to the
 * proxy, and the original host travels in an X-Online-Host header. Any exception during the
 * exchange posts message 400 to the activity handler, carrying the NetControl's scene id in arg1.
 */
package com.telsarel.babypaintmobile.command;

import android.net.Proxy;
import android.os.Message;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.netcontrol.NetControl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2d.nodes.CCDirector;

public class PostDataCmd {
	/**
	 * 连接超时时间设置为15s
	 */
	private int timeout = 15000;
	NetControl netControl = null;
	public PostDataCmd(NetControl netControl){
		this.netControl = netControl;
 	}
	
	/**
	 * Blocks on network I/O, so it runs on its own thread through start.
	 */
	final void doPost() {
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
 		try {
			URL url = new URL(netControl.url);
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();

			if (proxyHost != null && proxyPort != -1) {
				int urlStart = "http://".length();
				int slashIndex = netControl.url.indexOf('/', urlStart);
 				String host;
				String path;
				if (slashIndex < 0) {
					host = netControl.url.substring(urlStart);
					path = "";
				} else {
					host = netControl.url.substring(urlStart, slashIndex);
					path = netControl.url.substring(slashIndex);
				}
				url = new URL("http://" + proxyHost + ":" + proxyPort + path);
				conn = (HttpURLConnection) url.openConnection();
 				conn.setRequestProperty("X-Online-Host", host);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			// The 15000 ms limit applies to connecting only, not to reading the response.
			conn.setConnectTimeout(timeout);
			conn.setRequestProperty("content-type", "text/html");
			if (conn == null) {
				return;
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			out = conn.getOutputStream();
			// The body must be fully written here before getInputStream sends the request and
			// waits for the reply.
			netControl.writeRequest(out);
			in = conn.getInputStream();
			netControl.parseResponse(in);
 		} catch (Exception e) {
 			// 请求失败时通知当前场景
			if(CCDirector.theApp != null){
			Message msg = ((BabyPaintAty)CCDirector.theApp).getHandler().obtainMessage(400);
			msg.arg1 = netControl.getSceneId();
			msg.sendToTarget();
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
 					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	public void start(){
		new PostDataThread(this).start();
	}
}
