/*
 * Wraps one last-update-date string, stored as passed, and writes it under last_update_date; a
 * null date yields an empty object.
 */
package com.telsarel.babypaintmobile.data;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRifData extends DataBase {

    public String lastUpdateDate;

    public MessageRifData(String updateDate) {
        this.lastUpdateDate = updateDate;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("last_update_date", this.lastUpdateDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
