/*
 * Builds a JSON string holding the account's mobile number and the device ID, with status "1", or
 * "0" when gathering them throws.
 */
package com.ralreno.core.util.js;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AccountManager;
import unnamed.PhoneUtils;
import unnamed.StringUtils2;

public class GetUserInfo {
    public String getUserInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Status is set first, so after a failure the catch replaces "1" with "0" and any
            // fields already added stay.
            jsonObj.put("status", "1");
            jsonObj.put("mobile", StringUtils2.nullToEmpty(AccountManager.getInstance()
                    .getMobile()));
            jsonObj.put("imei", StringUtils2.nullToEmpty(PhoneUtils
                    .getDeviceId(MyApplication.getInstance())));
        } catch (Exception e) {
            // put declares JSONException, so this fallback needs its own catch.
            try {
                jsonObj.put("status", "0");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Log.e(AppConstants.LOG_TAG,
                    e.getMessage(), e);
        }
        return jsonObj.toString();
    }
}
