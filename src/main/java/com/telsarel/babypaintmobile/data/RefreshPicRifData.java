/*
 * Payload for the picture refresh request: device info, a last-update timestamp that starts at a
 * fixed early date, and a group id that starts at 1.
 */
package com.telsarel.babypaintmobile.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshPicRifData extends DataBase {

    public DeviceInfoData deviceInfo;
    public String lastUpdateDate;
    public int groupId;

    public RefreshPicRifData() {
        deviceInfo = new DeviceInfoData();
        lastUpdateDate = "1900-01-01 00:00:00";
        groupId = 1;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_info", this.deviceInfo.toJson());
            json.put("last_update_date", this.lastUpdateDate);
            // The key is camel-case groupId, unlike the snake_case keys beside it.
            json.put("groupId", this.groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
