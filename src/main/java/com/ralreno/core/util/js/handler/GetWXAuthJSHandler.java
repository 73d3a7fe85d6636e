/*
 * Handles a WeChat authorization call through the Umeng share API. If WeChat is already authorized
 * it deletes that authorization; otherwise it starts OAuth verification. Both calls report to one
 * listener, which copies the returned string map into a JSON object and replies with returnResNew.
 * Error and cancel both reply with returnFailResNew.
 */
package com.ralreno.core.util.js.handler;

import android.app.Activity;
import android.content.Context;

import com.ralreno.oncon.application.MyApplication;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWXAuthJSHandler extends BaseJSHandler {
    public Context cxt;

    @Override
    public void deal() throws JSONException {
        // One listener serves both deleteOauth and doOauthVerify, so on completion the page gets
        // whatever map the chosen call delivers.
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
           public void onStart(SHARE_MEDIA platformPara) {
            }

            @Override
           public void onComplete(SHARE_MEDIA platformPara, int actionPara,
                   Map<String, String> dataPara) {
                JSONObject res = new JSONObject();
                // Entries are copied one by one as strings; a failed put loses only that key.
                Set<String> keys = dataPara.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = dataPara.get(key);

                    try {
                        res.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    returnResNew(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
           public void onError(SHARE_MEDIA platformPara, int actionPara, Throwable tPara) {
                //错误
                try {
                    returnFailResNew();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
           public void onCancel(SHARE_MEDIA platformPara, int actionPara) {
                //取消授权
                try {
                    returnFailResNew();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        UMShareAPI umShareAPI = UMShareAPI.get(MyApplication.getInstance());
        // The authorization check uses the application instance, but the calls cast webView's
        // context to Activity, which throws ClassCastException for any other context.
        if (umShareAPI.isAuthorize((Activity) webView.getContext(), SHARE_MEDIA.WEIXIN)) {//是否授权，return true or false
            UMShareAPI.get(webView.getContext()).deleteOauth((Activity) webView.getContext(), SHARE_MEDIA.WEIXIN, umAuthListener);
        } else
            UMShareAPI.get(webView.getContext()).doOauthVerify((Activity) webView.getContext(), SHARE_MEDIA.WEIXIN, umAuthListener);

    }

    public void setContext(Context context) {
        cxt = context;
    }
}
