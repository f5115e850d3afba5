/*
 * Holds the check-in payload: a fresh DeviceInfoData, a timestamp taken when the object is built,
 * and an empty statistics string, all written to JSON by toJson.
 */
package com.telsarel.babypaintmobile.data;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRifData extends DataBase {

    public DeviceInfoData deviceInfo;
    public String lastUpdateDate;
    public String statistics;

    public CheckInRifData() {
        deviceInfo = new DeviceInfoData();
        // DateFormat.format accepts the long millisecond count as a Number and renders it in the
        // default time zone as year-month-day hour:minute:second on a 24-hour clock.
        lastUpdateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        statistics = "";
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_info", this.deviceInfo.toJson());
            json.put("last_update_date", this.lastUpdateDate);
            json.put("statistics", this.statistics);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
