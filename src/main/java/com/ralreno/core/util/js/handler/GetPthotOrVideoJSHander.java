/*
 * Opens a picker for photos or videos on behalf of the page. maxNum and isSupportVideo come from
 * params, as empty strings when absent, and go to ActivityPicker.start. The picker's callback
 * posts the reply to the WebView, sends it with returnResNew, then clears the picker.
 */
package com.ralreno.core.util.js.handler;

import com.ralreno.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityPicker;
import unnamed.JsonMap;

/**
 * 选择图片或者视频
 */
public class GetPthotOrVideoJSHander extends BaseJSHandler {

    @Override
    public void deal() throws JSONException {
        Log.trace("js接口 上传文件GetPthotOrVideoJSHander params：" + req);

        // 获取参数
        JSONObject params = req.getJSONObject("params");
        if (params == null) {
            returnFailRes("req params not exists");
            return;
        }

        String maxNum = params.has("maxNum") ? params.getString("maxNum") : "";
        String isSupportVideo = params.has("isSupportVideo") ? params.getString("isSupportVideo") : "";
        if(params.has("isImageEdit")){// 读取但暂未使用
            params.getString("isImageEdit");
        }

        if(params.has("isWatermark")){// 读取但暂未使用
            params.getString("isWatermark");
        }
                    ActivityPicker activityPicker = ActivityPicker.newInstance(webView.getContext(), new ActivityPicker.Callback() {
                        @Override
                        public void deal(final JsonMap res) throws JSONException {
                            // Posting through webView makes the reply run on the view's UI thread,
                            // whatever thread the picker calls back on.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.log("tag", "调用了GetPthotOrVideoJSHander ");
                                        returnResNew(res);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // clear is called right after the reply is queued, not after it runs.
                            ActivityPicker.clear();
                        }
                    });

                    activityPicker.start(maxNum, isSupportVideo);


    }

}
