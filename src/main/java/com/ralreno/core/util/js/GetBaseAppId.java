/*
 * Returns a JSON string with status "1" and the app id, name and version, each passed through
 * StringUtils3.encode. On any exception, status is overwritten with "0", fields already added stay
 * in place, and the error is logged.
 */
package com.ralreno.core.util.js;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.StringUtils3;

public class GetBaseAppId {
	public GetBaseAppId() {
		
	}
	
	public String getBaseAppId() {
		JSONObject obj = new JSONObject();
		try {
			
			obj.put("status", "1");
			obj.put("appId", StringUtils3.encode(AppConfig.APP_ID));
			obj.put("appName", StringUtils3.encode(MyApplication.getInstance().getString(R.string.app_name)));
			obj.put("appVersion", StringUtils3.encode(AppConfig.APP_VERSION));
			
			return obj.toString();
		} catch (Exception e) {
			try {
				obj.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String msg = e.getMessage();
			Log.error(AppConfig.LOG_TAG, msg, e);
		}
		return obj.toString();
	}

	
}
