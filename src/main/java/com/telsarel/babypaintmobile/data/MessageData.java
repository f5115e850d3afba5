/*
 * Builds the push-message request from a version and a last update date that the caller supplies.
 * Unlike the other requests, it does not look up the package version and has no identifier field.
 * Its language is fixed to zh. toJson writes the language, app, version and request fields and
 * nests the MessageRifData JSON under request_info. channel is set on the object but is not
 * written.
 */
package com.telsarel.babypaintmobile.data;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageData extends DataBase {

    public String language;
    public int channel;
    public String appName;
    public String appVersion;
    public String apiVersion;
    public String requestName;
    public MessageRifData requestInfo;


    public MessageData(String appVer, String updateDate) {
        // A constant here, whereas CheckInData reads the language from the activity.
        this.language = "zh";
        this.channel = 0;
        this.appName = "KidsColorAndroid_mobile";
        this.appVersion = "";
        this.apiVersion = "1";
        this.requestName = "pushMsg";
        this.requestInfo = new MessageRifData(updateDate);

        try {
            this.appVersion = appVer;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("language", this.language);
            json.put("app_name", this.appName);
            json.put("app_version", this.appVersion);
            json.put("api_version", this.apiVersion);
            json.put("request_name", this.requestName);
            json.put("request_info", this.requestInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
