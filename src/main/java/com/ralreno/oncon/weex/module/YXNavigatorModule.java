package com.ralreno.oncon.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.JsonMap;
import unnamed.JsonParser;

/**
 * The "navigator" module of Weex pages: push opens the page at the given url in a new Weex screen
 * (WeexViewActivity, through the WEEX action and category), pop closes the screen of the calling
 * page. The callback gets "WX_SUCCESS" or "WX_FAILED", as Weex's own navigator answers.
 */
public class YXNavigatorModule extends WXModule {
    public static final String WEEX = "com.taobao.android.intent.category.WEEX";
    public static final String MSG_SUCCESS = "WX_SUCCESS";
    public static final String MSG_FAILED = "WX_FAILED";

    /**
     * params: {url:'', animated:'true'}
     */
    @JSMethod(uiThread = true)
    public void push(String params, JSCallback callback) {
        WeexUtil.log(params, "navigator.push");
        try {
            JsonMap map = JsonParser.parse(params);
            // A missing or empty url fails at once, without starting anything.
            String url = map == null ? null : map.getString("url");
            if (TextUtils.isEmpty(url)) {
                answer(callback, MSG_FAILED);
                return;
            }
            Uri uri = Uri.parse(url);
            // A url without a scheme is treated as http.
            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = uri.buildUpon().scheme("http").build();
            }
            Context context = mWXSDKInstance.getContext();
            Intent intent;
            // file urls travel as the "url" extra of the WEEXFILE action; all others as the
            // intent's data with the WEEX category.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                intent = new Intent("com.taobao.android.intent.action.WEEXFILE");
                intent.putExtra("url", uri.toString());
            } else {
                intent = new Intent("com.taobao.android.intent.action.WEEX", uri);
                intent.addCategory(WEEX);
            }
            // Keeps the intent inside this app, so no other app's handler for the action can be
            // chosen.
            intent.setPackage(context.getPackageName());
            // The new screen gets the calling page's Weex instance id.
            intent.putExtra("instanceId", mWXSDKInstance.getInstanceId());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // WX_SUCCESS means the activity was started, not that the page loaded.
            context.startActivity(intent);
            answer(callback, MSG_SUCCESS);
        } catch (Exception e) {
            Log.e(e);
            // Any failure, such as no activity matching the intent, is logged and answered with
            // WX_FAILED.
            answer(callback, MSG_FAILED);
        }
    }

    /**
     * params: {animated:'true'}
     */
    @JSMethod(uiThread = true)
    public void pop(String params, JSCallback callback) {
        WeexUtil.log(params, "navigator.pop");
        Context context = mWXSDKInstance.getContext();
        // Only a page hosted in an activity can be popped; params are only logged.
        if (context instanceof Activity) {
            ((Activity) context).finish();
            answer(callback, MSG_SUCCESS);
        } else {
            answer(callback, MSG_FAILED);
        }
    }

    private static void answer(JSCallback callback, String result) {
        // Pages may call without a callback.
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
