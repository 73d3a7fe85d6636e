/*
 * Builds a per-app notification count from a JSON string: parse always sets app_id, reads the
 * "num" value as an int, and leaves num at 0 when reading or converting fails, logging the error.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;

import unnamed.AppConfig;
import unnamed.JsonMapParser;

public class PersonAppNotiData {
    public String app_id;
    public int num;

    public PersonAppNotiData() {
    }

    public static PersonAppNotiData parse(String id, String json) {
        PersonAppNotiData data = new PersonAppNotiData();
        data.app_id = id;
        try {
            data.num = Integer.parseInt(JsonMapParser.parseMap(json).get("num"));
        } catch (Exception e) {
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        }
        return data;
    }
}
