/*
 * Builds the top-level check-in request and turns it into a JSON object. The constructor sets the
 * fixed request fields. It reads the language from the running activity and the version name from
 * the package manager. It then creates a CheckInRifData payload, which in turn builds device info.
 * toJson writes each field under a snake_case key and nests the payload's own JSON under
 * request_info, so device info and the timestamp end up two levels down.
 */
package com.telsarel.babypaintmobile.data;

import android.content.Context;

import com.telsarel.babypaintmobile.BabyPaintAty;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInData extends DataBase {

    public String language;
    public int channel;
    public String appName;
    public String appVersion;
    public String apiVersion;
    public String requestName;
    public String identifier;
    public CheckInRifData requestInfo;

    public CheckInData() {
        language = "";
        channel = 0;
        appName = "KidsColorAndroid_mobile";
        appVersion = "";
        apiVersion = "1";
        requestName = "checkin";
        identifier = "";

        requestInfo = new CheckInRifData();

        Context context = CCDirector.theApp;
        // CCDirector.theApp must be a BabyPaintAty when this constructor runs, or this cast throws
        // ClassCastException.
        language = ((BabyPaintAty)context).getLanguage();

        try {
            // If the package lookup throws, the error is printed and appVersion keeps its empty
            // default, so the request is still built.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("language", this.language);
            json.put("channel", this.channel);
            json.put("app_name", this.appName);
            json.put("app_version", this.appVersion);
            json.put("api_version", this.apiVersion);
            json.put("request_name", this.requestName);
            json.put("identifier", this.identifier);
            // The payload is serialized only now, so any changes made to requestInfo after
            // construction are included.
            json.put("request_info", this.requestInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
