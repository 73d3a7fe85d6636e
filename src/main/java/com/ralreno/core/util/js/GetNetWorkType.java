/*
 * Reports the current network type as a lowercased JSON string. It gives "fail" when no network is
 * available or the reported type is empty, and "edge" for 2g or 3g; for example, "3G" yields
 * {"status":"1","network_type":"edge"}. The status is "0" only if an exception is thrown while
 * building the result.
 */
package com.ralreno.core.util.js;

import android.text.TextUtils;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.NetworkChecker;
import unnamed.StringUtils2;

public class GetNetWorkType {

	public String getNetWorkType() {
		JSONObject json = new JSONObject();
		try {
			String type = "fail";
			if (NetworkChecker.isNetworkAvailable(MyApplication.getInstance())) {
				type = NetworkChecker.getNetworkType();
				if (TextUtils.isEmpty(type)) {
					type = "fail";
				} else {
					if ("2g".equalsIgnoreCase(type)
							|| "3g".equalsIgnoreCase(type)) {
						type = "edge";
					}
				}
			}
			json.put("status", "1");
			json.put("network_type", StringUtils2.toSafeString(type).toLowerCase());
		} catch (Exception e) {
			try {
				json.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
		return json.toString();
	}
}
