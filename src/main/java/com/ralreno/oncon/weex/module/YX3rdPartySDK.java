/*
 * Exposes one Weex module method that reads a flag and an access token from public static fields
 * of a class loaded by name at runtime. It returns them to JavaScript with status "1" when the
 * flag is true, "2" when it is false, and "0" when any step fails.
 */
package com.ralreno.oncon.weex.module;

import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.JsonMap;

/**
 * 第三方SDK接口
 */
public class YX3rdPartySDK extends WXModule{
    /**
     * 获取第三方access token
     */
    @JSMethod(uiThread = false)
    public void getUMSDKAccesstoken(JSCallback callback){
        try{
            WeexUtil.log("","req");
            JsonMap rtn = new JsonMap();
            // Loading by name avoids a compile-time dependency on that class. For static fields,
            // the object argument passed to getBoolean and get is ignored.
            Class c = Class.forName("com.ralreno.jxceo.Constants");
            boolean isumiop = c.getField("FROM_UMIOP").getBoolean(c);
            String accessToken = (String) c.getField("UMIOP_ACCESS_TOKEN").get(c);
            rtn.put("accesstoken", accessToken);
            if (isumiop) {
                rtn.put("status", "1");
            } else {
                rtn.put("status", "2");
            }
            // the access token is kept out of the log
            WeexUtil.log("status " + (isumiop ? "1" : "2"),"res");
            callback.invoke(rtn);
        }catch (Throwable e){
            JsonMap rtn = new JsonMap();
            rtn.put("status", "0");
            callback.invoke(rtn);
        }
    }
}
