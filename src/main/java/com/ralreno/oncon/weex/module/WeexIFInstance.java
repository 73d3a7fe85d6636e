/*
 * Keeps one app-wide bridge object that starts WeexIFActivity for the album, camera or file-picker
 * flow and later turns the picked result into a JsonMap for a listener. getInstance(ctx, listener)
 * creates the static instance on the first call; the activity finds it through the no-argument
 * getInstance and calls the matching return method. Each return method puts "status" "1" with file
 * details on success, or "0" on empty input or any throwable. It hands the map to the listener in
 * a finally block, so a non-null listener hears back on every path. clear() drops the instance so
 * the next getInstance call builds a fresh one.
 */
package com.ralreno.oncon.weex.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralreno.core.util.Log;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

import unnamed.BitmapFileUtils;
import unnamed.FcImageItem;
import unnamed.ImageCacheUtil;
import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonMap;
import unnamed.StringUtils2;
import unnamed.ThumbnailBitmapUtils;

public class WeexIFInstance implements Serializable {
    public static final String REQ_PARAM_METHOD = "method";
    public static final String FUNC_SHOWALBUMVIEW = "showAlbumView";
    public static final String FUNC_SHOWCAMERAVIEW = "showCameraView";
    public static final String FUNC_SHOWSELECTFILEVIEW = "showSelectFileView";
    /**
     * Used both to start WeexIFActivity and to save thumbnail files.
     */
    public Context ctx;
    public WeexIFListener WeexIFListener;

    /**
     * Static so that WeexIFActivity, which is started by intent and gets no reference to this
     * object, can reach it through getInstance().
     */
    public static WeexIFInstance instance;

    public WeexIFInstance(Context ctx, WeexIFListener WeexIFListener) {
        this.ctx = ctx;
        this.WeexIFListener = WeexIFListener;
    }

    public static void clear() {
        instance = null;
    }

    public static WeexIFInstance getInstance(Context ctx, WeexIFListener WeexIFListener) {
        // Once an instance exists, the arguments are ignored. A later caller with another listener
        // still gets the first instance and the first listener until clear() runs.
        if (instance == null) {
            instance = new WeexIFInstance(ctx, WeexIFListener);
        }
        return instance;
    }

    /**
     * 相册
     *
     * @param maxNum         图片最大数
     * @param isSupportVideo 是否支持视频选择(yes/no)
     */
    public void showAlbumView(String maxNum, String isSupportVideo) {
        Intent i = new Intent(ctx, WeexIFActivity.class);
        i.putExtra(WeexIFInstance.REQ_PARAM_METHOD, FUNC_SHOWALBUMVIEW);
        // Any parse failure, including a null or non-numeric string, falls back to 9; for example
        // "4" gives 4 and "four" gives 9.
        try {
            i.putExtra("maxNum", Integer.parseInt(maxNum));
        } catch (Throwable e) {
            i.putExtra("maxNum", 9);
        }
        i.putExtra("isSupportVideo", isSupportVideo);
        ctx.startActivity(i);
    }

    /**
     * 上传图片或视频
     *
     * @param type         选择文件类型(image/video)
     * @param videoMaxTime 选择视频最大时间
     */
    public void showCameraView(String type, String videoMaxTime) {
        Intent i = new Intent(ctx, WeexIFActivity.class);
        i.putExtra(WeexIFInstance.REQ_PARAM_METHOD, FUNC_SHOWCAMERAVIEW);
        i.putExtra("type", type);
        i.putExtra("videoMaxTime", videoMaxTime);
        ctx.startActivity(i);
    }

    /**
     * 选择文件
     */
    public void showSelectFileView() {
        Intent i = new Intent(ctx, WeexIFActivity.class);
        i.putExtra(WeexIFInstance.REQ_PARAM_METHOD, FUNC_SHOWSELECTFILEVIEW);
        ctx.startActivity(i);
    }

    public void returnShowAlbumView(List<FcImageItem> listImage) {
        JsonMap rtn = new JsonMap();
        try {
            JsonArray filePaths = new JsonArray();
            // A null or empty list gives status "0" with no "list" key.
            if (listImage != null && listImage.size() > 0) {
                for (FcImageItem item : listImage) {
                    JsonMap filePath = new JsonMap();
                    File f;
                    // An item with no image path is treated as a video, and its thumbnail is taken
                    // from the video file. Otherwise the image itself is decoded into the
                    // thumbnail.
                    if (TextUtils.isEmpty(item.imagePath)) {
                        f = new File(item.videoPath);
                        filePath.put("filePath", item.videoPath);
                        Bitmap thumbnail = ThumbnailBitmapUtils.createVideoThumbnail(item.videoPath, 3);
                        // The same bitmap is both saved to a file and encoded into the map, so
                        // recycle must stay after both uses.
                        filePath.put("thumbnailPath", BitmapFileUtils.saveToFile(ctx, thumbnail));
                        filePath.put("thumbnail", ImageCacheUtil.encodeBitmap(thumbnail));
                        filePath.put("fileType", "video");
                        thumbnail.recycle();
                    } else {
                        f = new File(item.imagePath);
                        filePath.put("filePath", item.imagePath);

                        Bitmap thumbnail = ThumbnailBitmapUtils.decodeThumbnail(item.imagePath, 3, true);
                        filePath.put("thumbnailPath", BitmapFileUtils.saveToFile(ctx, thumbnail));
                        filePath.put("thumbnail", ImageCacheUtil.encodeBitmap(thumbnail));
                        filePath.put("fileType", "image");
                        thumbnail.recycle();
                    }
                    filePath.put("fileName", f.getName());
                    // A missing file reports size 0 instead of failing.
                    filePath.put("fileSize", f.exists() ? f.length() : 0);
                    filePaths.add(filePath);
                }
                // The list is added only after the whole loop succeeds. An exception on any item
                // drops the entire list and leaves status "0".
                rtn.put("list", filePaths);
                rtn.put("status", "1");
            } else {
                rtn.put("status", "0");
            }
        } catch (Throwable e) {
            Log.error("bbitmap", e.getLocalizedMessage());
            try {
                rtn.put("status", "0");
            } catch (JsonException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (WeexIFListener != null) {
                try {
                    // Runs after success and failure alike; a JSONException thrown by the listener
                    // is only printed.
                    WeexIFListener.deal(rtn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void returnShowCameraView(String resultPath, String type) {
        JsonMap rtn = new JsonMap();
        try {
            if (StringUtils2.isEmpty(resultPath)) {
                rtn.put("status", "0");
            } else {
                File f = new File(resultPath);
                // A name starting with "video", in any letter case, is taken to be a video capture
                // whose path points at its thumbnail image.
                if (f.getName().toLowerCase().startsWith("video")) { /// video
                    Bitmap thumbnail = ThumbnailBitmapUtils.decodeThumbnail(resultPath, 3, true);
                    rtn.put("thumbnail", ImageCacheUtil.encodeBitmap(thumbnail));
                    rtn.put("thumbnailPath", BitmapFileUtils.saveToFile(ctx, thumbnail));
                    // Every occurrence is replaced, so "/d/Thumbnail/video1.jpg" becomes
                    // "/d/Video/video1.mp4". Size and name come from that derived file, while the
                    // thumbnail is decoded from resultPath.
                    String fvp = resultPath.replace("Thumbnail", "Video").replace(".jpg", ".mp4");
                    File fileV = new File(fvp);
                    rtn.put("fileSize", fileV.exists() ? fileV.length() : 0);
                    rtn.put("filePath", fvp);
                    rtn.put("fileName", fileV.getName());
                    rtn.put("fileType", "video");

                    thumbnail.recycle();
                } else { ///photo 当成图片处理
                    Bitmap thumbnail = ThumbnailBitmapUtils.decodeThumbnail(resultPath, 3, true);
                    rtn.put("thumbnail", ImageCacheUtil.encodeBitmap(thumbnail));
                    rtn.put("thumbnailPath", BitmapFileUtils.saveToFile(ctx, thumbnail));
                    rtn.put("fileSize", f.exists() ? f.length() : 0);
                    rtn.put("filePath", resultPath);
                    rtn.put("fileName", f.getName());
                    rtn.put("fileType", "image");

                    thumbnail.recycle();
                }

                rtn.put("status", "1");
            }
        } catch (Throwable e) {
            try {
                rtn.put("status", "0");
            } catch (JsonException e1) {
                e1.printStackTrace();
            }

        } finally {
            if (WeexIFListener != null) {
                try {
                    WeexIFListener.deal(rtn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void returnShowSelectFileView(String path) {
        JsonMap rtn = new JsonMap();
        try {
            // A null or "" path gives status "0". Any other path is reported even if the file does
            // not exist, with size 0.
            if (TextUtils.isEmpty(path)) {
                rtn.put("status", "0");
            } else {
                File f = new File(path);
                rtn.put("fileName", f.getName());
                rtn.put("fileSize", f.exists() ? f.length() : 0);
                rtn.put("filePath", path);
                rtn.put("status", "1");
            }
        } catch (Throwable e) {
            try {
                rtn.put("status", "0");
            } catch (JsonException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (WeexIFListener != null) {
                try {
                    WeexIFListener.deal(rtn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null before the first getInstance(ctx, listener) call and after clear(), which is
     * why WeexIFActivity checks it before each use.
     */
    public static WeexIFInstance getInstance() {
        return instance;
    }

    /**
     * deal receives the finished result map. A JSONException it throws is caught and printed by
     * the return methods.
     */
    public interface WeexIFListener {
        void deal(JsonMap rtn) throws JSONException;
    }
}
