/*
 * Returns one identifier per device, cached in a static field and in the private "Identifier"
 * preferences under key "id". If nothing is stored yet, it asks the telephony service for the
 * device ID, falls back to the Wi-Fi MAC address, and then saves whichever value it got.
 */
package com.telsarel.babypaintmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.cocos2d.nodes.CCDirector;

public class IdentifierUtil {
	public static String cachedId = "";

	public static String getIdentifier() {
		// Both null and the empty string count as not loaded, so the preferences are read at most
		// once per process while a value is found.
		if (cachedId == null || "".equals(cachedId)) {
			SharedPreferences sp = CCDirector.theApp.getSharedPreferences(
					"Identifier", Context.MODE_PRIVATE);
			cachedId = sp.getString("id", null);
			if (cachedId == null) {
				TelephonyManager tm = (TelephonyManager) CCDirector.theApp
						.getSystemService(Context.TELEPHONY_SERVICE);
				cachedId = tm.getDeviceId();
				// If the Wi-Fi lookup also yields null, cachedId stays null, and the next call
				// repeats the whole lookup.
				if (cachedId == null) {
					WifiManager wifi = (WifiManager) CCDirector.theApp
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifi.getConnectionInfo();
					cachedId = info.getMacAddress();
				}
				Editor editor = sp.edit();
				editor.putString("id", cachedId);
				editor.commit();
			}
		}
		return cachedId;
	}

}
