/*
 * Reads a JSON document holding reqTime, isFullData and a "datas" array of skin package entries.
 * Each entry is parsed into a SkinRejectSubData and stored in the map under its priority string.
 * parseDatas can later merge or replace those entries on its own, using the isFullData value left
 * by an earlier parse. getUseData picks one entry from the map, and toString writes the state back
 * as JSON, without skin_version or skin_url.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringUtils2;

/**
 *  皮肤拒绝数据
 */
public class SkinRejectData {
    public String skin_version= "";
    public String skin_url="";
    /**
     * 请求间隔时间
     */
    public String reqTime = "1440";
    /**
     * 是否全量数据，1为全量。
     */
    public String isFullData= "";
    /**
     * 皮肤数据
     * key:priority
     */
    public HashMap<String,SkinRejectSubData> datas= new HashMap<String,SkinRejectSubData> ();

    /**
     * 如果datas中有多条数据，选取priority最大的数据。
     */
    public SkinRejectSubData getUseData(){
        if(null == datas || datas.size() == 0){
            return null;
        }
        // Starting from "" means any non-empty key wins. Keys compare as strings, so between "9"
        // and "10" the winner is "9", because '9' sorts above '1'.
        String priority = "";
        for(String key : datas.keySet()){
            //按字符串比较选取最大的key
            if(key.compareTo(priority)>0){
                priority = key;
            }
        }
        // Still empty only when every key is "", for example entries that had no priority.
        if(StringUtils2.isEmpty(priority)){
            return null;
        }else{
            return datas.get(priority);
        }
    }

    public void parse(String json){
        if(StringUtils2.isEmpty(json)){
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);
            SkinRejectData skinRejectData = this;
            // An absent key sets the field to "", which replaces defaults such as "1440".
            skinRejectData.reqTime = jo.has("reqTime")?jo.getString("reqTime"):"";
            skinRejectData.isFullData = jo.has("isFullData")?jo.getString("isFullData"):"";
            // Without a "datas" array the existing map is kept, because parse never clears it.
            JSONArray jsonArray = jo.has("datas")?jo.getJSONArray("datas"):null;
            if(null == jsonArray){
                return;
            }
            if(jsonArray.length() == 0){
                return;
            }
            int length = jsonArray.length();
            SkinRejectSubData skinRejectSubData;
            for(int i=0;i<length;i++){
                skinRejectSubData = new SkinRejectSubData();
                skinRejectSubData.parse(jsonArray.getString(i));
                // Entries with the same priority overwrite each other, so the last one wins.
                // Entries missing priority share the key "".
                skinRejectData.datas.put(skinRejectSubData.priority,skinRejectSubData);
            }
        } catch (Throwable throwable) {
            // Failures are only logged, so fields assigned before the error keep their new values.
            Log.error(throwable);
        }
    }

    /**
     * 将datas解析为SkinRejectSubData对象，并存在datas中。 此方法用于单独解析datas
     */
    public void parseDatas(String datas){
        // Null or empty text leaves the map untouched, whereas an empty JSON array clears it.
        if(StringUtils2.isEmpty(datas)){
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(datas);
            if(jsonArray.length() == 0){
                this.datas.clear();
                return;
            }
            //1为全量。如果datas不为空，清空之前的数据
            if("1".equals(this.isFullData)){
                // When isFullData is not "1", new entries merge into the existing map and replace
                // only those with the same priority.
                this.datas.clear();
            }
            SkinRejectData skinRejectData = this;
            int length = jsonArray.length();
            SkinRejectSubData skinRejectSubData;
            for(int i=0;i<length;i++){
                skinRejectSubData = new SkinRejectSubData();
                skinRejectSubData.parse(jsonArray.getString(i));
                skinRejectData.datas.put(skinRejectSubData.priority,skinRejectSubData);
            }
        } catch (Throwable throwable) {
            Log.error(throwable);
        }
    }

    @Override
    public String toString() {
        // Stays "" if building the JSON fails.
        String result = "";
        try {
            JSONObject srd = new JSONObject();
            srd.put("reqTime",this.reqTime);
            srd.put("isFullData",this.isFullData);
            JSONArray jsonArray = new JSONArray();
            JSONObject srsd;
            // The array order follows HashMap iteration, so it is not tied to priority.
            for (SkinRejectSubData data : this.datas.values()) {
                srsd = new JSONObject();
                srsd.put("priority", data.priority);
                srsd.put("model_version", data.model_version);
                srsd.put("model_url", data.model_url);
                srsd.put("md5", data.md5);
                jsonArray.put(srsd);
            }
            srd.put("datas",jsonArray);
            result = srd.toString();
        } catch (Throwable throwable) {
            Log.error(throwable);
        }
        return result;
    }
}
