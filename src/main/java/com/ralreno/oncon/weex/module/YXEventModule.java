/*
 * Gives Weex scripts a single openURL call that sends a URL either to the system handler or to a
 * Weex page inside this app. URLs starting with mailto:, tel: or sms: go out as a plain
 * ACTION_VIEW intent. Every other non-empty URL becomes an intent for the app's own Weex page
 * action, and http is filled in when the URL has no scheme. Launch failures are only logged;
 * nothing is reported back to the script.
 */
package com.ralreno.oncon.weex.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

public class YXEventModule extends WXModule {
    public static final String TAG = "YXEventModule";

    /**
     * Invoked on the UI thread, so each startActivity call below is made from there.
     */
    @JSMethod(uiThread = true)
    public void openURL(String url) {
        // A null or empty URL is ignored and nothing is reported back.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The prefix checks are case-sensitive, so "MAILTO:" or "Tel:" falls through to the Weex
        // page branch.
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                mWXSDKInstance.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e(e);
            }

            return;
        }

        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                mWXSDKInstance.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e(e);
            }

            return;
        }


        if (url.startsWith("sms:")) {
            try {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                mWXSDKInstance.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e(e);
            }



            return;
        }

        try {
            if (!TextUtils.isEmpty(url)) {
                Uri data = Uri.parse(url);
                String scheme = data.getScheme();
                Uri.Builder builder = data.buildUpon();
                // Input with no scheme gets http, so the intent data always carries a scheme.
                if (TextUtils.isEmpty(scheme)) {
                    builder.scheme("http");
                }
                Intent intent = new Intent("com.taobao.android.intent.action.WEEX", builder.build());
                // setPackage limits the intent to this app's own components. The caller's instance
                // id travels with it as the instanceId extra.
                intent.setPackage(mWXSDKInstance.getContext().getPackageName());
                intent.addCategory(YXNavigatorModule.WEEX);
                intent.putExtra("instanceId", mWXSDKInstance.getInstanceId());
                mWXSDKInstance.getContext().startActivity(intent);
            }

        } catch (Exception e) {
            WXLogUtils.eTag(TAG, e);
        }

    }
}
