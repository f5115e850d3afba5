/*
 * Builds the refreshPictures request from fixed app, API and channel fields, the installed version
 * name and a RefreshPicRifData payload. toJson writes the top-level fields and nests the payload's
 * device info, update date and group id under request_info.
 */
package com.telsarel.babypaintmobile.data;

import android.content.Context;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshPicData extends DataBase {

    public String appName;
    public String appVersion;
    public String apiVersion;
    public String requestName;
    public int channel;
    public String identifier;
    public RefreshPicRifData requestInfo;

    public RefreshPicData() {
        appName = "KidsColorAndroid_mobile";
        appVersion = "";
        apiVersion = "1";
        requestName = "refreshPictures";
        channel = 0;
        identifier = "";

        // The payload's groupId defaults to 1 and its date to a fixed early value; both are public
        // and can be set before toJson.
        requestInfo = new RefreshPicRifData();

        Context context = CCDirector.theApp;
        try {
            // If the lookup fails, appVersion stays empty and the request is still built.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_name", this.appName);
            json.put("app_version", this.appVersion);
            json.put("api_version", this.apiVersion);
            json.put("request_name", this.requestName);
            json.put("channel", this.channel);
            json.put("identifier", this.identifier);
            json.put("request_info", this.requestInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
