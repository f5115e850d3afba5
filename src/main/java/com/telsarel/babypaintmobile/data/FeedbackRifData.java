/*
 * Carries the three feedback values exactly as given, with no checks, and writes them to JSON
 * under feedback, email and qq.
 */
package com.telsarel.babypaintmobile.data;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRifData extends DataBase {

    private String feedback;
    private String email;
    private String qq;

    public FeedbackRifData(String msg, String email, String qq) {
        this.feedback = msg;
        this.email = email;
        this.qq = qq;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null argument leaves
            // that key out of the output.
            json.put("feedback", this.feedback);
            json.put("email", this.email);
            json.put("qq", this.qq);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
