/*
 * Takes a JSON options string from Weex script, reads its title, desc, source, web_url and img_url
 * fields, and opens a share popup anchored on the activity's content view. Each time, the popup
 * helper is prepared, has animation turned off, is shown, and is then reset.
 */
package com.ralreno.oncon.weex.module;

import android.app.Activity;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import unnamed.AppStateManager;
import unnamed.JsonMap;
import unnamed.JsonParser;

/**
 **分享类.
 */
public class YXShare extends WXModule {

    private void shareWithPopWindow(String title, String desc, String shareType, String my_url, String logo_url) {
        final Activity context = (Activity) mWXSDKInstance.getContext();

        // The helper is initialised, configured and shown in this order within one call, then
        // reset once show returns.
        AppStateManager.init();
        AppStateManager.getHelper(context).setAnimated(false);
        AppStateManager.getHelper(context).show(
                context.findViewById(android.R.id.content),
                "", title, desc, shareType, "", my_url,
                logo_url, false, 0x12);
        AppStateManager.getHelper(context).reset();
    }

    @JSMethod(uiThread = true)
    public void showShareMenu(String options) {
        String shareType = "";

        final JsonMap jsonJsonMap = JsonParser.parse(options);
        // An empty or null options string shows no popup and only writes a debug log.
        if (!TextUtils.isEmpty(options)) {
            shareType = jsonJsonMap.getString("source");
            shareWithPopWindow(jsonJsonMap.getString("title"), jsonJsonMap.getString("desc"),
                    shareType, jsonJsonMap.getString("web_url"),
                    jsonJsonMap.getString("img_url"));
        } else {
            Log.d("TAG", "showShareMenu：传入的参数为空");
        }
    }
}
