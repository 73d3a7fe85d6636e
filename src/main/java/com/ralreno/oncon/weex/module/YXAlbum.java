/*
 * Lets Weex pages pick photos, videos or files, take a camera capture, and open a media viewer.
 * The three pickers read optional settings from the JSON params and obtain the WeexIFInstance
 * singleton with a listener. That listener answers later, forwards the result map to JS, and then
 * clears the instance. viewIPicFile instead builds a url/type list, launches
 * ImageVideoShowActivity, and answers at once. Any exception while starting is reported as status
 * "0", and a started viewer as status "1".
 */
package com.ralreno.oncon.weex.module;

import android.content.Intent;

import com.ralreno.oncon.activity.ImageVideoShowActivity;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;

import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonMap;
import unnamed.JsonParser;

public class YXAlbum extends WXModule {

    @JSMethod(uiThread = false)
    public void showAlbumView(String params, final JSCallback jsCallback) {
        try {
            WeexUtil.log(params, "showAlbumView:req");
            JsonMap jsonObject = JsonParser.parse(params);
            // Missing keys become empty strings rather than errors, and are passed on to
            // showAlbumView as is.
            String maxNum = jsonObject.containsKey("maxNum") ? jsonObject.getString("maxNum") : "";
            String isSupportVideo = jsonObject.containsKey("isSupportVideo") ? jsonObject.getString("isSupportVideo") : "";
            WeexIFInstance.getInstance(mWXSDKInstance.getContext(), new WeexIFInstance.WeexIFListener() {
                @Override
                public void deal(JsonMap jb) {
                    WeexUtil.log(jb.toJSONString(), "showAlbumView:res");
                    jsCallback.invoke(jb);
                    WeexIFInstance.clear();
                }
            }).showAlbumView(maxNum, isSupportVideo);
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    @JSMethod(uiThread = false)
    public void showCameraView(String params, final JSCallback jsCallback) {
        try {
            JsonMap jsonObject = JsonParser.parse(params);
            // As in showAlbumView, absent type or videoMaxTime is sent as an empty string.
            String type = jsonObject.containsKey("type") ? jsonObject.getString("type") : "";
            String videoMaxTime = jsonObject.containsKey("videoMaxTime") ? jsonObject.getString("videoMaxTime") : "";
            WeexIFInstance.getInstance(mWXSDKInstance.getContext(), new WeexIFInstance.WeexIFListener() {
                @Override
                public void deal(JsonMap jb) {
                    jsCallback.invoke(jb);
                    WeexIFInstance.clear();
                }
            }).showCameraView(type, videoMaxTime);
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * 本地文件路径选择视图
     */
    @JSMethod(uiThread = false)
    public void showSelectFileView(String params, final JSCallback jsCallback) {
        try {
            // params is not read; the file picker is opened with no options.
            WeexIFInstance.getInstance(mWXSDKInstance.getContext(), new WeexIFInstance.WeexIFListener() {
                @Override
                public void deal(JsonMap jb) {
                    jsCallback.invoke(jb);
                    WeexIFInstance.clear();
                }
            }).showSelectFileView();
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * WEB端传送指令，APP端打开图片视频浏览
     */
    @JSMethod(uiThread = false)
    public void viewIPicFile(String params, JSCallback jsCallback) {
        try {
            WeexUtil.log(params, "viewIPicFile:req");
            JsonMap jsonObject = JsonParser.parse(params);
            // JS counts from 1 and the activity from 0, so index 3 becomes extra 2; with no index
            // key the viewer opens at 0, the first item.
            int index = jsonObject.containsKey("index") ? jsonObject.getInteger("index") - 1 : 0;
            JsonArray array = jsonObject.getJsonArray("list");
            ArrayList<String[]> list =
                    new ArrayList<String[]>();
            for (int i = 0; i < array.size(); i++) {
                JsonMap tmp = array.getJsonMap(i);
                // Each entry becomes a two-element array, url first then type, which is the order
                // the activity receives under the list extra.
                list.add(new String[]{tmp.getString("url"), tmp.getString("type")});
            }
            Intent intent = new Intent(mWXSDKInstance.getContext(), ImageVideoShowActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("list", list);
            mWXSDKInstance.getContext().startActivity(intent);
            // Status 1 is sent as soon as the activity has been started, not when the user leaves
            // it.
            jsCallback.invoke(genSuccessRes());
        } catch (Exception e) {
            jsCallback.invoke(genFailRes());
        }
    }

    /**
     * A JsonException from put is only printed, and the map is returned either way.
     */
    private JsonMap genFailRes() {
        JsonMap jb = new JsonMap();
        try {
            jb.put("status", "0");
        } catch (JsonException jsonException) {
            jsonException.printStackTrace();
        }
        return jb;
    }

    /**
     * Same as genFailRes but with status "1"; all success answers in this module come from here.
     */
    private JsonMap genSuccessRes() {
        JsonMap jb = new JsonMap();
        try {
            jb.put("status", "1");
        } catch (JsonException jsonException) {
            jsonException.printStackTrace();
        }
        return jb;
    }
}
