/*
 * When the platform reports a default proxy, the request goes to the proxy with the original path,
 * and the host moves into a header. Otherwise the URL is opened directly.
 */
package com.telsarel.moreapp;

import android.net.Proxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections the way PostDataCmd does: through a default proxy, with the real host in
 * X-Online-Host.
 */
public class HttpBase {

	public HttpURLConnection openConnection(String urlStr) throws IOException {
		String proxyHost = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();
		if (proxyHost != null && proxyPort != -1) {
			int urlStart = "http://".length();
			int slashIndex = urlStr.indexOf('/', urlStart);
			URL url = new URL("http://" + proxyHost + ":" + proxyPort + urlStr.substring(slashIndex));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("X-Online-Host", urlStr.substring(urlStart, slashIndex));
			return conn;
		}
		return (HttpURLConnection) new URL(urlStr).openConnection();
	}
}
