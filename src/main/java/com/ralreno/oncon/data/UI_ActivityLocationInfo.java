/*
 * Holds a location's coordinates, description and image, all copied as strings from a JSON object.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class UI_ActivityLocationInfo implements Serializable {
    public String longitude;// 经度
    public String latitude; // 纬度
    public String locationContent; // 位置描述
    public String locationImg; // 位置图片

    public void parseFromJson(JSONObject jo){
        try {
            // isNull is true for both a missing key and a JSON null, and either case gives "". A
            // null jo throws inside the try and is only logged.
            this.longitude = jo.isNull("longitude") ? "" : jo.getString("longitude");
            this.latitude = jo.isNull("latitude") ? "" : jo.getString("latitude");
            this.locationContent = jo.isNull("locationContent") ? "" : jo.getString("locationContent");
            this.locationImg = jo.isNull("locationImg") ? "" : jo.getString("locationImg");
        } catch (Throwable throwable) {
            Log.error(throwable);
        }
    }
}
