/*
 * Returns the device's current position to Weex scripts. GetPosition reports a JSON string to a
 * listener, which renames the locTime field to currenttime and passes the map to the callback. If
 * starting the lookup throws, the callback receives {"status":"0"}.
 */
package com.ralreno.oncon.weex.module;

import com.ralreno.core.util.js.GetPosition;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.JsonException;
import unnamed.JsonMap;
import unnamed.JsonParser;

/**
 * 位置模块
 *
 */

public class YXLocation extends WXModule {

    private JsonMap genFailRes(){
        JsonMap res = new JsonMap();
        try {
            res.put("status","0");

        } catch (JsonException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获取当前位置接口
     * 回调数据中的 locTime 改名为 currenttime 返回。
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void getCurrentPosition(String params, final JSCallback jsCallback) {
        try {

            GetPosition.PositionListener positionListener = new GetPosition.PositionListener() {

                @Override
                public void getCurrentPosition(String currentPosition) {
                    JsonMap json = JsonParser.parseMap(currentPosition);

                    // The value is copied as a string and the old key is removed, so
                    // {"locTime":"t"} becomes {"currenttime":"t"}. A position without locTime
                    // passes through unchanged.
                    if(json.containsKey("locTime")){
                        json.put("currenttime",json.getString("locTime"));
                        json.remove("locTime");
                    }

                    jsCallback.invoke(json);
                }
            };

            // The result arrives later through the listener. This try only covers creating the
            // lookup and starting it.
            new GetPosition(mWXSDKInstance.getContext(), positionListener).getCurrentPosition();
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

}
