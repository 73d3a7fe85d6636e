/*
 * Fetches the WeChat user's profile through UMShareAPI.getPlatformInfo and passes it to the page.
 * The listener flattens the returned map into a JSON object and replies with returnRes. Error and
 * cancel both reply with returnFailResNew.
 */
package com.ralreno.core.util.js.handler;

import android.app.Activity;

import com.ralreno.oncon.application.MyApplication;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取微信用户信息
 */
public class GetWXUserInfoJSHandler extends BaseJSHandler {

    @Override
    public void deal() throws JSONException {
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platformPara) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platformPara, int actionPara,Map<String, String> dataPara) {
                // Keys are copied one at a time; a put that throws skips that key and keeps the
                // rest.
                JSONObject res = new JSONObject();
                Set<String> keys = dataPara.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = dataPara.get(key);

                    try {
                        res.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Success goes through returnRes, while both failure paths use
                    // returnFailResNew.
                    returnRes(res);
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
        // getPlatformInfo is called with webView's context cast to Activity; any other kind of
        // context makes the cast throw ClassCastException.
        umShareAPI.getPlatformInfo((Activity) webView.getContext(),
                SHARE_MEDIA.WEIXIN, umAuthListener);
    }

}
