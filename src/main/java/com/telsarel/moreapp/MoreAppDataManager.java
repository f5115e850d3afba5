/*
 * Stores the config as a JSON string under CfgStr in the MoreApp prefs and parses it again on
 * every read; a missing or unparsable string counts as an empty object. init must run before
 * checkReload or any getter, since they all read prefs. checkReload starts ConfigFetchThread once
 * more than a day has passed since LastReloadTime.
 */
package com.telsarel.moreapp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the more-app config (fetched by ConfigFetchThread) in prefs.
 */
public class MoreAppDataManager extends HttpBase {

	/**
	 * 配置一天重新加载一次
	 */
	static final long RELOAD_INTERVAL = 24 * 60 * 60 * 1000L;

	private static MoreAppDataManager instance = null;

	SharedPreferences prefs = null;

	public static synchronized MoreAppDataManager getInstance() {
		if (instance == null) {
			instance = new MoreAppDataManager();
		}
		return instance;
	}

	public MoreAppDataManager init(Context context) {
		prefs = context.getSharedPreferences("MoreApp", Context.MODE_PRIVATE);
		return this;
	}

	public void checkReload() {
		// With no LastReloadTime stored, the difference is the current time itself, far above
		// 86,400,000 ms, so the first call always fetches.
		if (System.currentTimeMillis() - prefs.getLong("LastReloadTime", 0) > RELOAD_INTERVAL) {
			new ConfigFetchThread(this).start();
		}
	}

	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Stops at the first read that returns 0 or -1. All bytes are decoded as UTF-8 at the end,
		// so a multi-byte character split across reads stays whole. The stream is left open for
		// the caller.
		while ((len = is.read(buffer)) > 0) {
			bos.write(buffer, 0, len);
		}
		return new String(bos.toByteArray(), "utf-8");
	}

	private JSONObject getConfig() {
		try {
			return new JSONObject(prefs.getString("CfgStr", "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public String getBabyTingApkUrl() {
		// Returns null, not an empty string, when the key is absent.
		return getConfig().optString("babyTingApkUrl", null);
	}

	List getApps() {
		List apps = new ArrayList();
		JSONArray array = getConfig().optJSONArray("apps");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each entry of apps must be a JSON object, since optJSONObject returns null
			// otherwise. Missing fields become empty strings through optString.
			JSONObject item = array.optJSONObject(i);
			MoreAppData data = new MoreAppData();
			data.name = item.optString("name");
			data.intro = item.optString("intro");
			data.iconUrl = item.optString("iconUrl");
			data.packageName = item.optString("packageName");
			data.url = item.optString("url");
			apps.add(data);
		}
		return apps;
	}
}
