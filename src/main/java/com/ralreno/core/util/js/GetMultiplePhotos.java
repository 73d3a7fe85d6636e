/*
 * Lets a caller pick several photos on a separate screen and get them back as one JSON object of
 * Base64 image data. getPhotos only starts GetMultiplePhotosActivity, passing the limit and rate
 * as extras. returnPhoto is the return leg: it compresses each chosen file, encodes it and passes
 * the result to the stored listener. A single shared instance holds the context and listener
 * between those two calls. clear() drops that instance so the next getInstance can take new ones.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.getphoto.GetMultiplePhotosActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;

public class GetMultiplePhotos implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Shared between getPhotos and the later returnPhoto; it is set by the first getInstance call
     * and reset only by clear().
     */
    public static GetMultiplePhotos instance;

    public Context ctx;

    public GetMultiplePhotosListener mGetPhotoListener;

    public GetMultiplePhotos(Context context,
                              GetMultiplePhotosListener getPhotoListener) {
        super();
        this.ctx = context;
        this.mGetPhotoListener = getPhotoListener;
    }

    public static void clear() {
        instance = null;
    }

    /**
     * Returns the text after the last dot, e.g. "a.png" gives "png" and ".bashrc" gives "bashrc".
     * A name with no dot, a trailing dot ("a.") or an empty name comes back unchanged, and null
     * stays null.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * The context and listener are used only when no instance exists; later calls get the existing
     * object with its first listener, even if they pass another one.
     */
    public static GetMultiplePhotos getInstance(Context ctx,
                                                GetMultiplePhotosListener listener) {
        if (instance == null) {
            instance = new GetMultiplePhotos(ctx, listener);
        }
        return instance;
    }

    /**
     * Nothing is returned here; the picked photos arrive later through returnPhoto.
     */
    public void getPhotos(String maxNum, String rate) {

        Intent activity = new Intent(ctx, GetMultiplePhotosActivity.class);
        activity.putExtra("maxNum", maxNum);
        activity.putExtra("rate", rate);
        ctx.startActivity(activity);

    }

    /**
     * Builds {"status","images":[{"image","imageType","imageName"}]} and hands it to the listener.
     * A null or empty list gives status "0" with one entry of blank strings.
     */
    public void returnPhoto(List<String> list) {
        JSONObject object = new JSONObject();
        try {
            if (list != null && list.size() > 0) {
                JSONArray imageArr = new JSONArray();
                for (String path : list) {
                    JSONObject obj = new JSONObject();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the image header, so outMimeType is known without loading the
                    // pixels into memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);

                    File file = new File(path);

                    // The compressed copy goes to <external
                    // storage>/<package>/oncon/temp/<millis>.png; the chosen file itself is left
                    // alone.
                    String temp = Environment.getExternalStorageDirectory() + File.separator + ctx.getPackageName() + File.separator + "oncon" + File.separator
                            + "temp" + File.separator + System.currentTimeMillis() + ".png";
                    File out = new File(temp);
                    ThumbnailUtils.createCompress(ctx, file, out);
                    File fileNew = out;
                    String imageStr = null;
                    try {
                        InputStream in = new FileInputStream(fileNew);
                        // The whole compressed file is read into one array sized from its length,
                        // then encoded with NO_WRAP so the string has no line breaks.
                        byte[] data = new byte[(int) fileNew.length()];
                        in.read(data);
                        in.close();

                        byte[] imageStream = data;
                        imageStr = new String(Base64.encode(imageStream, Base64.NO_WRAP));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A file that can't be read still yields an entry, with an empty image
                        // string.
                        imageStr = "";
                    }
                    obj.put("image", imageStr);
                    // Keeps the part after the slash, e.g. "image/jpeg" becomes "jpeg". If the
                    // header could not be decoded, outMimeType is null and this throws; the outer
                    // catch then sets status "0".
                    obj.put("imageType", options.outMimeType.substring(
                            options.outMimeType.indexOf("/") + 1, options.outMimeType.length()));
                    // imageName carries the path the caller chose, not the temp copy.
                    obj.put("imageName", path);
                    imageArr.put(obj);
                }
                object.put("status", "1");
                object.put("images", imageArr);
            } else {
                JSONArray imageArr = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("image", "");
                obj.put("imageType", "");
                obj.put("imageName", "");
                imageArr.put(obj);
                object.put("images", imageArr);
                object.put("status", "0");
            }

        } catch (Exception e) {
            try {
                object.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        } catch (Error e) {
            try {
                object.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
        } finally {
            // Runs in finally, so every returnPhoto reaches the listener. After a failure inside
            // the loop, the object holds just status "0".
            if (mGetPhotoListener != null) {
                mGetPhotoListener.getPhoto(object);
            }
        }

    }

    public interface GetMultiplePhotosListener {
        void getPhoto(JSONObject object);
    }
}
