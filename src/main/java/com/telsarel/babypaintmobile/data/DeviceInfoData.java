/*
 * Captures basic device fields once, at construction, and writes them into a flat JSON object with
 * snake_case keys.
 */
package com.telsarel.babypaintmobile.data;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoData extends DataBase {

    public String model;
    public String systemName;
    public String systemVersion;
    public int screenWidth;
    public int screenHeight;
    public String localizedModel;

    public DeviceInfoData() {
        model = Build.MODEL;
        systemName = "Android";
        // The release string is appended with no space, so release 9 gives "Android9".
        systemVersion = "Android" + Build.VERSION.RELEASE;
        // Screen size is a fixed 960 by 640 and is not measured from the display.
        screenWidth = 960;
        screenHeight = 640;
        localizedModel = "";
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", this.model);
            json.put("system_name", this.systemName);
            json.put("system_version", this.systemVersion);
            json.put("screen_width", screenWidth);
            json.put("screen_height", this.screenHeight);
            json.put("localized_model", this.localizedModel);
        } catch (JSONException e) {

        }

        // If a put throws, the exception is dropped and the object is returned with only the keys
        // added before the failure.
        return json;
    }

}
