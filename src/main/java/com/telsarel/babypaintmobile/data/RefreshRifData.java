/*
 * Payload for the group refresh request: fresh device info and a last-update timestamp that starts
 * at a fixed early date, in the same year-month-day hour:minute:second form as CheckInRifData.
 */
package com.telsarel.babypaintmobile.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshRifData extends  DataBase {

    public DeviceInfoData deviceInfo;
    public String lastUpdateDate;

    public RefreshRifData() {
        deviceInfo = new DeviceInfoData();
        lastUpdateDate = "1900-01-01 00:00:00";
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_info", this.deviceInfo.toJson());
            json.put("last_update_date", this.lastUpdateDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
