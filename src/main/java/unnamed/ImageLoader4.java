package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.data.db.FaceHelper;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 图片加载（Glide）与表情库（gifface 表）
 */
public class ImageLoader4 {

    /** 一个用户的表情目录 */
    public static class UserFaces {
        /** 本地保存目录 */
        public final String key;

        UserFaces(String key) {
            this.key = key;
        }
    }

    private final SQLiteDatabase db;

    private ImageLoader4(String dbName) {
        db = DatabaseManager.getInstance().getDatabase(dbName);
    }

    public static ImageLoader4 getInstance(String dbName) {
        return new ImageLoader4(dbName);
    }

    public static UserFaces forUser(String userId) {
        return new UserFaces(Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/face/" + userId + "/");
    }

    /** 按表情名（不含扩展名）查表情，没有时为 null */
    public GifFaceItem findItem(String name) {
        if (db == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("select image_name, isdefault, extension_name, suburl from gifface where image_name = ?",
                    new String[]{name});
            if (c != null && c.moveToFirst()) {
                GifFaceItem item = new GifFaceItem();
                item.name = c.getString(0);
                item.type = c.getString(1);
                item.extension = c.getString(2);
                item.suffix = item.extension;
                item.urlPrefix = c.getString(3);
                item.localPath = FaceConstants.FACE_DIR;
                return item;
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

    /** 导入表情列表（JSON 数组，键与 gifface 的列同名） */
    public static void importFaces(String json, SQLiteDatabase db, boolean clear) {
        FaceHelper.getAllDefaultFace(json, db, clear);
    }

    private static GifFaceItem toItem(JSONObject o, String localPath, String type) {
        GifFaceItem item = new GifFaceItem();
        item.name = o.optString("image_name", o.optString("name"));
        item.extension = o.optString("extension_name", o.optString("extension"));
        item.suffix = item.extension;
        item.urlPrefix = o.optString("suburl");
        item.type = type != null ? type : o.optString("isdefault", "1");
        item.localPath = localPath;
        return item;
    }

    /** 解析服务端返回的一个表情 */
    public static GifFaceItem parseItem(String json, String localPath, String type) {
        try {
            JSONObject o = new JSONObject(json);
            if (o.has("face")) {
                o = o.getJSONObject("face");
            }
            return toItem(o, localPath, type);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return null;
        }
    }

    /** 解析服务端返回的表情列表（数组或带 "list" 数组的对象） */
    public static ArrayList<GifFaceItem> parseList(String json, String localPath, String type) {
        ArrayList<GifFaceItem> items = new ArrayList<GifFaceItem>();
        try {
            String s = json.trim();
            JSONArray array = s.startsWith("[") ? new JSONArray(s) : new JSONObject(s).optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    items.add(toItem(array.getJSONObject(i), localPath, type));
                }
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return items;
    }

    public static ArrayList<GifFaceItem> parseList(String json, String localPath) {
        return parseList(json, localPath, null);
    }

    /** 显示表情：localUrl 为空时用资源 resId */
    public static void loadFace(Context context, String localUrl, int resId, ImageView view, GifFaceItem item) {
        if (localUrl == null || localUrl.length() == 0) {
            Glide.with(context).asGif().load(resId).into(view);
        } else {
            Glide.with(context).asGif().load(localUrl).into(view);
        }
    }

    /** 显示下载的表情：本地 localPath 没有时先从 url 下载到 localPath，再显示本地文件 */
    public static void loadFace(final Context context, final String url, final String localPath, String name,
                                final ImageView view, FaceItem item) {
        final java.io.File local = new java.io.File(localPath);
        if (local.exists()) {
            Glide.with(context).load(local).into(view);
            return;
        }
        new Thread(() -> {
            try {
                FileUtil2.downloadFile(localPath, url);
                view.post(() -> Glide.with(context).load(local).into(view));
            } catch (Exception e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            }
        }).start();
    }

    /** 显示图片：有 url 时显示网络图片，否则显示本地文件 localPath；加载中和失败时显示 defaultRes */
    public static void loadImage(Context context, String url, String localPath, int defaultRes, ImageView view) {
        FaceHelper.loadPicByGlide(context, url, localPath, defaultRes, view);
    }

    /** 同 loadImage，加载失败时显示 errorRes */
    public static void loadImage(Context context, String url, String localPath, int defaultRes, ImageView view,
                                 int errorRes) {
        display(context, url, localPath, defaultRes, view, errorRes);
    }

    public static void display(Context context, String url, String localPath, int defaultRes, ImageView view) {
        FaceHelper.loadPicByGlide(context, url, localPath, defaultRes, view);
    }

    /** 加载失败时显示 errorRes */
    public static void display(Context context, String url, String localPath, int defaultRes, ImageView view, int errorRes) {
        RequestOptions options = new RequestOptions().placeholder(defaultRes).error(errorRes);
        Object source = url != null && url.length() > 0 ? url
                : (localPath != null && localPath.length() > 0 ? new java.io.File(localPath) : null);
        Glide.with(context).load(source).apply(options).into(view);
    }

    public static void load(Context context, String url, String localPath, int defaultRes, ImageView view) {
        FaceHelper.loadPicByGlide(context, url, localPath, defaultRes, view);
    }
}
