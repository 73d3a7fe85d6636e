/*
 * Describes one skin package entry, built from a JSON object string. Any absent key becomes "".
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class SkinRejectSubData implements Serializable {
    /**
     * 优先级
     */
    public String priority= "";
    /**
     * 皮肤包版本号
     */
    public String model_version = "";
    /**
     * 皮肤包下载链接
     */
    public String model_url= "";
    public String md5= "";

    /**
     * Invalid JSON is logged and the fields keep their previous values. priority is used as the
     * map key in SkinRejectData, so an entry without it is stored under "".
     */
    public void parse(String json){
        try {
            JSONObject jo = new JSONObject(json);
            priority = jo.has("priority")?jo.getString("priority"):"";
            model_version = jo.has("model_version")?jo.getString("model_version"):"";
            model_url = jo.has("model_url")?jo.getString("model_url"):"";
            md5 = jo.has("md5")?jo.getString("md5"):"";
        } catch (Throwable throwable) {
            Log.error(throwable);
        }
    }
}
