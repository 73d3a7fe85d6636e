/*
 * Answers a page request for one small app's details. It checks that params holds a non-empty
 * appid, looks the app up through AppClickHandler, and replies with status "1" and an appInfo
 * object. Every failed check replies through returnFailRes and returns at once, so each request
 * gets exactly one reply.
 */
package com.ralreno.core.util.js.handler;

import android.text.TextUtils;

import com.ralreno.oncon.data.PersonAppData;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppClickHandler;
import unnamed.StringUtils3;

/**
 * 获取小应用信息
 */
public class GetPerAppInfoJSHandler extends BaseJSHandler {

    @Override
    public void deal() throws JSONException {
		JSONObject params = req.getJSONObject("params");
		if (params == null) {
			returnFailRes("req params not exists");
			return;
		}

		if (!params.has("appid")) {
			returnFailRes("req params appid not exists");
			return;
		}

		String appid = params.getString("appid");
		if (TextUtils.isEmpty(appid)) {
			returnFailRes("req params appid is empty");
			return;
		}

        // 获取APP
        AppClickHandler appClickHandler = new AppClickHandler(webView.getContext());
        // A null lookup result ends the request with "app not exists" before any field is read.
        PersonAppData appData = appClickHandler.getAppInfo(appid);
        if (appData == null) {
			returnFailRes("app not exists");
			return;
        }

		JSONObject res = new JSONObject();
		res.put("status", "1");
		JSONObject appInfo = new JSONObject();
		// String fields pass through nullToEmpty because org.json's put with a null value drops
		// the key, so the page always sees these keys as strings.
		appInfo.put("id", StringUtils3.nullToEmpty(appData.app_id));
		appInfo.put("name", StringUtils3.nullToEmpty(appData.app_name));
		appInfo.put("version", StringUtils3.nullToEmpty(appData.app_version));
		appInfo.put("transact_key", StringUtils3.nullToEmpty(appData.app_transact_key));
		appInfo.put("param", StringUtils3.nullToEmpty(appData.param));
		appInfo.put("type", StringUtils3.nullToEmpty(appData.app_type));
		appInfo.put("size", StringUtils3.nullToEmpty(appData.app_size));
		// localsize holds a number only for offline web apps, turned into a string from
		// getLocalSize; other apps get an empty string, so the key is always present.
		if (appData.isOfflineWebApp()) {
			appInfo.put("localsize", appData.getLocalSize() + "");
		} else {
			appInfo.put("localsize", "");
		}
		appInfo.put("version", StringUtils3.nullToEmpty(appData.app_version));
		appInfo.put("localversion", appData.getLocalVersion());

		res.put("appInfo", appInfo);
		returnRes(res);
    }

}
