/*
 * Background thread that fetches the remote config text over HTTP GET and caches it in the
 * manager's shared preferences. It also stores the fetch time, so later code can tell how old the
 * cache is. Any failure is swallowed, so the previous cached config stays in place.
 */
package com.telsarel.moreapp;

import java.io.InputStream;
import java.net.HttpURLConnection;

class ConfigFetchThread extends Thread {

	final MoreAppDataManager manager;

	ConfigFetchThread(MoreAppDataManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		InputStream is = null;
		try {
			HttpURLConnection uc = manager.openConnection("http://cdn.example/MoreApp/moreappandroid.txt");
			uc.setRequestProperty("content-type", "text/html");
			if (uc == null) {
				return;
			}
			uc.setRequestMethod("GET");
			uc.setDoInput(true);
			// A non-200 reply leaves both stored values unchanged.
			if (HttpURLConnection.HTTP_OK != uc.getResponseCode()) {
				uc.disconnect();
				return;
			}
			is = uc.getInputStream();
			String cfgStr = MoreAppDataManager.readStream(is);
			// An empty body or missing preferences skips saving, so an empty reply never wipes a
			// good cached config.
			if (cfgStr.length() > 0 && manager.prefs != null) {
				// Locks on the shared preferences object so that other code locking on it never
				// sees the new config without its timestamp.
				synchronized (manager.prefs) {
					// 保存配置
					manager.prefs.edit().putString("CfgStr", cfgStr)
							.commit();
					manager.prefs.edit()
							.putLong("LastReloadTime", System.currentTimeMillis())
							.commit();
				}
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
				}
			}
		}
	}

}
