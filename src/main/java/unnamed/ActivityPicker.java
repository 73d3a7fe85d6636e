package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralreno.core.network.upfile.WeexIFActivity;
import com.ralreno.core.util.Log;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * Picks pictures, videos, files or a place for a web page's JS handler through the native screens
 * (core.network.upfile.WeexIFActivity), one request at a time; the screen hands what was picked to
 * the picker, which answers the callback once: {status:"1", ...} or {status:"0"}.
 * Pictures: {list:[{filePath, thumbnailPath, thumbnail, fileType, fileName, fileSize}]}; camera:
 * one such entry's keys; file: {filePath, fileName, fileSize}; place: {latitude, longitude, address}.
 */
public class ActivityPicker {

    public interface Callback {
        void deal(JsonMap res) throws JSONException;
    }

    /**
     * Only one picker exists. newInstance replaces the previous one, so its callback is never
     * answered. getInstance returns null before newInstance and after clear.
     */
    private static ActivityPicker instance;
    private final Context context;
    private final Callback callback;

    private ActivityPicker(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static synchronized ActivityPicker newInstance(Context context, Callback callback) {
        instance = new ActivityPicker(context, callback);
        return instance;
    }

    public static synchronized ActivityPicker getInstance() {
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    /** Opens the album: at most maxNum items (9 when not a number), videos unless isSupportVideo is "no". */
    public void start(String maxNum, String isSupportVideo) {
        Intent intent = new Intent(context, WeexIFActivity.class);
        intent.putExtra("method", "showAlbumView");
        // A null or non-numeric maxNum gives 9. Any number, including 0 or a negative one, is
        // passed on unchanged.
        int max = 9;
        try {
            max = Integer.parseInt(maxNum);
        } catch (Exception e) {
            max = 9;
        }
        intent.putExtra("maxNum", max);
        intent.putExtra("isSupportVideo", isSupportVideo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Callback failures are logged, not rethrown, so no pick method throws on their account.
     */
    private void answer(JsonMap res) {
        try {
            callback.deal(res);
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * A new map each time, since callers add keys to it.
     */
    private static JsonMap fail() {
        JsonMap res = new JsonMap();
        res.put("status", "0");
        return res;
    }

    /**
     * A missing file still yields an entry, with fileSize 0. With no thumbnail, "thumbnail" is "".
     */
    private JsonMap entry(String path, boolean video) {
        File f = new File(path);
        JsonMap item = new JsonMap();
        Bitmap thumbnail = video ? ThumbnailBitmapUtils.createVideoThumbnail(path, 3)
                : ThumbnailBitmapUtils.decodeThumbnail(path, 3, true);
        item.put("filePath", path);
        item.put("thumbnailPath", BitmapFileUtils.saveToFile(context, thumbnail));
        item.put("thumbnail", thumbnail == null ? "" : ImageCacheUtil.encodeBitmap(thumbnail));
        item.put("fileType", video ? "video" : "image");
        item.put("fileName", f.getName());
        item.put("fileSize", f.exists() ? f.length() : 0);
        // The recycle must come after both the save and the encoding, which read the bitmap.
        if (thumbnail != null) {
            thumbnail.recycle();
        }
        return item;
    }

    public void pickImages(List<FcImageItem> items) {
        JsonMap res = fail();
        try {
            if (items != null && !items.isEmpty()) {
                JsonArray list = new JsonArray();
                for (FcImageItem item : items) {
                    // An item with no imagePath is taken as a video and uses its videoPath.
                    boolean video = TextUtils.isEmpty(item.imagePath);
                    list.add(entry(video ? item.videoPath : item.imagePath, video));
                }
                res.put("list", list);
                // "1" is set only when at least one item exists; a null or empty list answers "0".
                // Any failing item replaces the whole answer with "0", never a partial list.
                res.put("status", "1");
            }
        } catch (Throwable e) {
            Log.e(e);
            res = fail();
        }
        answer(res);
    }

    public void pickCamera(String path, String mediaType) {
        JsonMap res = fail();
        try {
            if (!TextUtils.isEmpty(path)) {
                // A video when mediaType is "video" in any case, or when the file name starts with
                // "video", for example "video_1.mp4".
                boolean video = "video".equalsIgnoreCase(mediaType) || new File(path).getName().toLowerCase().startsWith("video");
                // The entry's keys sit at the top level of the answer, not inside a list.
                res = entry(path, video);
                res.put("status", "1");
            }
        } catch (Throwable e) {
            Log.e(e);
            res = fail();
        }
        answer(res);
    }

    public void pickFile(String path) {
        JsonMap res = fail();
        // The file is not checked: a missing file still answers "1" with fileSize 0.
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            res.put("filePath", path);
            res.put("fileName", f.getName());
            res.put("fileSize", f.exists() ? f.length() : 0);
            res.put("status", "1");
        }
        answer(res);
    }

    public void setLocation(String latitude, String longitude, String address) {
        JsonMap res = fail();
        // Both coordinates are required. A null address becomes "".
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            res.put("latitude", latitude);
            res.put("longitude", longitude);
            res.put("address", address == null ? "" : address);
            res.put("status", "1");
        }
        answer(res);
    }
}
