/*
 * Builds the user-feedback request around a FeedbackRifData payload that carries the message,
 * email and qq values passed to the constructor. The fixed request fields are set first.
 * appVersion is then replaced by the installed version name when the package lookup succeeds.
 * toJson writes the top-level fields and nests the payload JSON under request_info.
 */
package com.telsarel.babypaintmobile.data;

import android.content.Context;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackData extends DataBase {

    public FeedbackRifData requestInfo;
    public String appVersion;
    public String requestName;
    public String appName;
    public String apiVersion;
    public int channel;
    public String identifier;

    public FeedbackData(String msg, String email, String qq) {
        // This value is kept only if the package lookup below fails.
        appVersion = "1.0";
        requestName = "user_feedback";
        appName = "KidsColorAndroid_mobile";
        apiVersion = "1";
        channel = 0;
        identifier = "";

        requestInfo = new FeedbackRifData(msg, email, qq);

        Context context = CCDirector.theApp;
        try {
            // Any exception from the lookup is printed and swallowed, so construction never fails
            // here.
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
