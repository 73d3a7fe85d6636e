/*
 * Loads the bundled profession.json asset once into a string and answers two lookups by reparsing
 * that string on every call: the list of professions, and the majors listed under one profession
 * id. getArrayData keeps a single shared instance built from the first Context passed in.
 */
package com.ralreno.oncon.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfessionArrayData {

    public static ProfessionArrayData instance;

    public Context mContext;

    public String proInfo;

    public ProfessionArrayData(Context context) {
        mContext = context;
        initData();
        System.gc();
    }

    /**
     * synchronized, so concurrent first calls build only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized ProfessionArrayData getArrayData(Context context) {
        if (instance == null) {
            instance = new ProfessionArrayData(context);
        }
        return instance;
    }

    /**
     * Each top-level object with both id and name becomes one entry whose professionID is the id
     * as text, and entries missing either key are skipped. Any parse error, including a null
     * proInfo after a failed load, returns null instead of a partial list.
     */
    public ArrayList<ProfessionData> getProfessionDatas() {
        ArrayList<ProfessionData> list = new ArrayList<ProfessionData>();
        try {
            JSONArray array = new JSONArray(proInfo);
            for (int i = 0; i < array.length(); i++) {
                ProfessionData pf = new ProfessionData();
                JSONObject object = array.getJSONObject(i);
                if (!object.has("id") || !object.has("name")) {
                    continue;
                }
                int id = object.getInt("id");
                String name = object.getString("name");
                pf.professionID = String.valueOf(id);
                pf.professionName = name;
                list.add(pf);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据专业代码获取专业方向
     *
     * @return ArrayList<ProfessionData>
     */
    public ArrayList<ProfessionData> getdirectionDataByProfession(
            String pcodeID) {
        // For example, pcodeID "3" and an entry {"id":3,"majors":[{"id":31,"name":"X"}]} yield one
        // item with directionID "31" and directionName "X"; every matching entry contributes. A
        // non-numeric pcodeID throws at the first entry holding both id and majors, and the method
        // then returns null.
        ArrayList<ProfessionData> list = new ArrayList<ProfessionData>();
        try {
            JSONArray array = new JSONArray(proInfo);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (!object.has("majors") || !object.has("id")) {
                    continue;
                }
                if (Integer.parseInt(pcodeID) != object.getInt("id")) {
                    continue;
                }
                JSONArray pro = object.getJSONArray("majors");
                for (int j = 0; j < pro.length(); j++) {
                    ProfessionData pf = new ProfessionData();
                    JSONObject proObj = pro.getJSONObject(j);

                    if (!proObj.has("id") || !proObj.has("name")) {
                        continue;
                    }
                    String directionID = String.valueOf(proObj.getInt("id"));
                    String directionName = proObj.getString("name");
                    pf.directionID = directionID;
                    pf.directionName = directionName;
                    list.add(pf);
                }
            }
            return list;
        } catch (Exception e) {
            return null;

        }

    }


    // 初使化数据
    public void initData() {

        InputStream is;
        try {
            is = mContext.getAssets().open("profession.json");

            // The buffer is sized from available() and filled by a single read. On IOException,
            // proInfo stays null and both lookups return null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            proInfo = new String(buffer, Charset.forName("utf8"));
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
