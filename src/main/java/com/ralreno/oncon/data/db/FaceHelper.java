package com.ralreno.oncon.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.data.GifFaceData;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.LogUtil;

/**
 * 表情库（gifface 表）与图片加载
 */
public class FaceHelper {

    private final SQLiteDatabase db;

    private FaceHelper(String username) {
        db = DatabaseMan.getInstance().getDB(username);
    }

    public static FaceHelper getInstance(String username) {
        return new FaceHelper(username);
    }

    /** 按表情名（不含扩展名）查表情，没有时为 null */
    public GifFaceData findImageByImageName(String imageName) {
        if (db == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("select image_name, isdefault, image_des, class_name, isclassImage, extension_name, suburl"
                    + " from gifface where image_name = ?", new String[]{imageName});
            if (c != null && c.moveToFirst()) {
                GifFaceData d = new GifFaceData();
                d.image_name = c.getString(0);
                d.isdefault = c.getString(1);
                d.image_des = c.getString(2);
                d.class_name = c.getString(3);
                d.isclassImage = c.getString(4);
                d.extension_name = c.getString(5);
                d.suburl = c.getString(6);
                return d;
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * 导入表情列表（JSON 数组，每项的键与 gifface 的列同名）。clear 为 true 时先清空表。
     */
    public static void getAllDefaultFace(String json, SQLiteDatabase db, boolean clear) {
        if (db == null) {
            return;
        }
        if (clear) {
            db.execSQL("delete from gifface");
        }
        if (json == null || json.trim().length() == 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json.trim());
            String[] columns = {"image_name", "isdefault", "image_des", "class_name", "isclassImage",
                    "extension_name", "suburl"};
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (String col : columns) {
                    values.put(col, o.optString(col, ""));
                }
                db.insert("gifface", null, values);
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }

    /** 显示 gif 表情：url 为空时用资源 resId */
    public static void loadGifByGlide(Context context, String url, int resId, ImageView view, GifFaceData face) {
        if (url == null || url.length() == 0) {
            Glide.with(context).asGif().load(resId).into(view);
        } else {
            Glide.with(context).asGif().load(url).into(view);
        }
    }

    /**
     * 显示图片：有 url 时显示网络图片，否则显示本地文件 localPath；加载中和失败时显示 defaultRes
     */
    public static void loadPicByGlide(Context context, String url, String localPath, int defaultRes, ImageView view) {
        RequestOptions options = new RequestOptions().placeholder(defaultRes).error(defaultRes);
        Object source = url != null && url.length() > 0 ? url
                : (localPath != null && localPath.length() > 0 ? new java.io.File(localPath) : null);
        Glide.with(context).load(source).apply(options).into(view);
    }
}
