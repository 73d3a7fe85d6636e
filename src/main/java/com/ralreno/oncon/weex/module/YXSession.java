/*
 * Exposes session storage operations to Weex JavaScript as module methods that run off the UI
 * thread. Each method parses a JSON params string and reads appid, plus key and value where used,
 * defaulting any absent field to an empty string. It passes them with the instance's context to
 * the SessionUtil singleton and parses that call's string result back into a JsonMap. Any
 * exception along the way yields the fixed failure map from genFailRes.
 */
package com.ralreno.oncon.weex.module;

import com.ralreno.core.util.js.SessionUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import unnamed.JsonException;
import unnamed.JsonMap;
import unnamed.JsonParser;

/**
 **SessionStorage存储类.
 */
public class YXSession extends WXModule {

    /**
     * Builds the map {"status":"0"}; if put throws, the trace is printed and the map is returned
     * without that entry.
     */
    private JsonMap genFailRes() {
        JsonMap jo;
        jo = new JsonMap();
        try {
            jo.put("status", "0");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @JSMethod(uiThread = false)
    public JsonMap clearSessStoreForParams(String params) {
        JsonMap jsonParams;

        try {
            jsonParams = JsonParser.parse(params);
            String tmpAppId = "";
            if (jsonParams.containsKey("appid")) {
                tmpAppId = jsonParams.getString("appid");
            }
            // The util's result must itself be JSON text; if it is not, parse throws and the
            // caller gets the failure map instead.
            return JsonParser.parse(SessionUtil.getInstance().clearSessionStore(mWXSDKInstance.getContext(), tmpAppId));
        } catch (Exception e) {
            return genFailRes();
        }
    }

    @JSMethod(uiThread = false)
    public JsonMap getSessAllKeysForParams(String params) {
        JsonMap jsonParams;

        try {
            jsonParams = JsonParser.parse(params);
            String tmpAppId = "";
            if (jsonParams.containsKey("appid")) {
                tmpAppId = jsonParams.getString("appid");
            }
            // The key listing comes back as JSON text built by the util and is re-parsed into a
            // map.
            return JsonParser.parse(SessionUtil.getInstance().getSessionAllKeys(mWXSDKInstance.getContext(), tmpAppId));
        } catch (Exception e) {
            return genFailRes();
        }
    }

    @JSMethod(uiThread = false)
    public JsonMap getSessItemForParams(String params) {
        JsonMap jsonParams;

        try {
            jsonParams = JsonParser.parse(params);
            String tmpAppId = "";
            String tmpAppKey = "";
            if (jsonParams.containsKey("appid")) {
                tmpAppId = jsonParams.getString("appid");
            }
            if (jsonParams.containsKey("key")) {
                tmpAppKey = jsonParams.getString("key");
            }
            // For example, {"appid":"a","key":"k"} calls getSessionItem(ctx,"a","k"), and
            // {"key":"k"} calls getSessionItem(ctx,"","k").
            return JsonParser.parse(SessionUtil.getInstance().getSessionItem(mWXSDKInstance.getContext(), tmpAppId, tmpAppKey));
        } catch (Exception e) {
            return genFailRes();
        }
    }

    @JSMethod(uiThread = false)
    public JsonMap getSessLengthForParams(String params) {
        JsonMap jsonParams;

        try {
            jsonParams = JsonParser.parse(params);
            String tmpAppId = "";
            if (jsonParams.containsKey("appid")) {
                tmpAppId = jsonParams.getString("appid");
            }
            // The appid defaults to an empty string exactly as in the other methods, so a missing
            // appid still reaches the util.
            return JsonParser.parse(SessionUtil.getInstance().getSessionLength(mWXSDKInstance.getContext(), tmpAppId));
        } catch (Exception e) {
            return genFailRes();
        }
    }

    @JSMethod(uiThread = false)
    public JsonMap removeSessItemForParams(String params) {
        JsonMap jsonParams;

        try {
            jsonParams = JsonParser.parse(params);
            String tmpAppId = "";
            String tmpAppKey = "";
            if (jsonParams.containsKey("appid")) {
                tmpAppId = jsonParams.getString("appid");
            }
            if (jsonParams.containsKey("key")) {
                tmpAppKey = jsonParams.getString("key");
            }
            // A missing key is sent as an empty string, not skipped, so the util decides what
            // removing key "" means.
            return JsonParser.parse(SessionUtil.getInstance().removeSessionItem(mWXSDKInstance.getContext(), tmpAppId, tmpAppKey));
        } catch (Exception e) {
            return genFailRes();
        }
    }

    @JSMethod(uiThread = false)
    public JsonMap setSessItemForParams(String params) {
        JsonMap jsonParams;

        try {
            jsonParams = JsonParser.parse(params);
            String tmpAppId = "";
            String tmpAppKey = "";
            String tmpAppValue = "";
            if (jsonParams.containsKey("appid")) {
                tmpAppId = jsonParams.getString("appid");
            }
            if (jsonParams.containsKey("key")) {
                tmpAppKey = jsonParams.getString("key");
            }
            if (jsonParams.containsKey("value")) {
                tmpAppValue = jsonParams.getString("value");
            }
            // With {"appid":"a","key":"k"} and no value, the util receives "a", "k" and an empty
            // value string.
            return JsonParser.parse(SessionUtil.getInstance().setSessionItem(mWXSDKInstance.getContext(), tmpAppId, tmpAppKey, tmpAppValue));
        } catch (Exception e) {
            return genFailRes();
        }
    }
}
