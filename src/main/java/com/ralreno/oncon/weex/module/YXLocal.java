/*
 * Lets Weex scripts read and write key-value storage kept per appid through LocalFileUtil. Each
 * method parses a JSON params string and reads appid, plus key and value where used; a missing
 * field defaults to an empty string. It passes these, with the instance context, to the matching
 * LocalFileUtil call. The returned string is parsed as JSON and given to the callback unchanged.
 * Any exception, including malformed params or a result that is not a JSON object, answers
 * {"status":"0"} instead.
 */
package com.ralreno.oncon.weex.module;

import com.ralreno.core.util.js.LocalFileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import unnamed.JsonException;
import unnamed.JsonMap;
import unnamed.JsonParser;

/**
 * 本地文件读写模块
 *
 */

public class YXLocal extends WXModule {

    /**
     * Builds the fixed failure payload {"status":"0"} used by every method in this class.
     */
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
     * 清空指定应用的本地存储
     * 参数
     * <code>
     * {appid:''}
     * </code>
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void clearLocalStoreForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap map = JsonParser.parseMap(params);
            // An absent appid is sent on as an empty string rather than rejected, so LocalFileUtil
            // decides which store that means.
            String appid = map.containsKey("appid") ? map.getString("appid") : "";
            String res = LocalFileUtil.getInstance().clearLocalStore(mWXSDKInstance.getContext(),appid);

            jsCallback.invoke(JsonParser.parseMap(res));
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 获取文件中所有key
     * 参数
     * <code>
     * {appid:''}
     * </code>
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void getLocalAllKeysForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap map = JsonParser.parseMap(params);
            String appid = map.containsKey("appid") ? map.getString("appid") : "";
            String res = LocalFileUtil.getInstance().getLocalAllKeys(mWXSDKInstance.getContext(),appid);

            // The keys come back in whatever JSON shape LocalFileUtil produces; this method only
            // parses it into a map.
            jsCallback.invoke(JsonParser.parseMap(res));
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 获取指定的key
     * 参数
     * <code>
     * {appid:'',key:""}
     * </code>
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void getLocalItemForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap map = JsonParser.parseMap(params);
            String appid = map.containsKey("appid") ? map.getString("appid") : "";
            // A missing key becomes an empty string and is looked up as such.
            String key = map.containsKey("key") ? map.getString("key") : "";
            String res = LocalFileUtil.getInstance().getLocalItem(mWXSDKInstance.getContext(),appid,key);

            jsCallback.invoke(JsonParser.parseMap(res));
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 获取存储的元素个数
     * 参数
     * <code>
     * {appid:''}
     * </code>
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void getLocalLengthForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap map = JsonParser.parseMap(params);
            String appid = map.containsKey("appid") ? map.getString("appid") : "";
            // The item count is returned as LocalFileUtil formats it, parsed into a map.
            String res = LocalFileUtil.getInstance().getLocalLength(mWXSDKInstance.getContext(),appid);

            jsCallback.invoke(JsonParser.parseMap(res));
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 删除指定的key
     * 参数
     * <code>
     * {appid:'',key:""}
     * </code>
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void removeLocalItemForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap map = JsonParser.parseMap(params);
            String appid = map.containsKey("appid") ? map.getString("appid") : "";
            String key = map.containsKey("key") ? map.getString("key") : "";
            // A missing key passes an empty key to removeLocalItem.
            String res = LocalFileUtil.getInstance().removeLocalItem(mWXSDKInstance.getContext(),appid,key);

            jsCallback.invoke(JsonParser.parseMap(res));
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 设置对应的key值
     * 参数
     * <code>
     * {appid:'',key:"",value:""}
     * </code>
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void setLocalItemForParams(String params, JSCallback jsCallback) {
        try {
            JsonMap map = JsonParser.parseMap(params);
            String appid = map.containsKey("appid") ? map.getString("appid") : "";
            String key = map.containsKey("key") ? map.getString("key") : "";
            // The value is read with getString. For example, {appid:'a',key:'k',value:'v'} asks
            // LocalFileUtil to store v under k for app a.
            String value = map.containsKey("value") ? map.getString("value") : "";
            String res = LocalFileUtil.getInstance().setLocalItem(mWXSDKInstance.getContext(),appid,key,value);

            jsCallback.invoke(JsonParser.parseMap(res));
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }


}
