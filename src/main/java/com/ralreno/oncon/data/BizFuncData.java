/*
 * Holds one business-function entry as plain public strings, filled from a JSON object by
 * parseFromJsonA; position and roomType can be compared against the string constants declared
 * here.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class BizFuncData implements Serializable{
	public String appid;
	public String app_name;
	public String app_type;
	public String app_logo;
	public String app_version;
	public String platform;
	public String install_url;
	public String load_url;
	public String biz_code;
	public String transact_key;
	public String packagename;
	public String position;
	public String sort;
	public String roomType;

	public int ImageResourceId;
	public int TextViewResourceId;
	
	public static final String POSITION_dialog_inputbox_above = "dialog-inputbox-above";
	public static final String POSITION_dialog_inputbox_more = "dialog-inputbox-more";
	
	public static final String ROOM_TYPE_P2P = "0";
	
	public BizFuncData(){
		
	}
	
	/**
	 * Each field takes the JSON value under its camelCase key, or an empty string when the key is
	 * absent, so a missing key never leaves null behind; biz_code is not read here and keeps
	 * whatever value it had. If a getString call throws, the error is logged, the fields before it
	 * are already set and the fields after it keep their earlier values.
	 */
	public void parseFromJsonA(JSONObject json){
		try{
			appid = json.has("appId") ? json.getString("appId")	: "";
			app_name = json.has("appName") ? json.getString("appName"): "";
			app_type = json.has("appType") ? json.getString("appType") : "";
			app_logo = json.has("appLogo") ? json.getString("appLogo") : "";
			app_version = json.has("appVersion") ? json.getString("appVersion") : "";
			platform = json.has("platform") ? json.getString("platform") : "";
			install_url = json.has("installUrl") ? json.getString("installUrl") : "";
			load_url = json.has("loadUrl") ? json.getString("loadUrl") : "";
			transact_key = json.has("transactKey") ? json.getString("transactKey") : "";
			packagename = json.has("packageName") ? json.getString("packageName") : "";
			position = json.has("position") ? json.getString("position") : "";
			sort = json.has("sort") ? json.getString("sort") : "";
			roomType = json.has("roomType") ? json.getString("roomType") : "";
		}catch(Throwable e){
			Log.error(e);
		}		
	}
}
