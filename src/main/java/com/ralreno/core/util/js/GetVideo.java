/*
 * Keeps one process-wide instance that opens AlbumAty with isJs set to true, then turns a chosen
 * video path into a JSON result for a listener. returnVideo puts status 1, videoPath and a fixed
 * videoType of mp4. If a put throws, it sets status to 0 instead. The listener call sits in
 * finally, so it receives the JSON string whether or not the puts succeeded.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.camera.AlbumAty;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVideo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Context ctx;
    private static GetVideo instance;
    private GetVideoListener mGetVideoListener;

    /**
     * Later calls return the stored instance and ignore the new arguments until clear() resets it.
     */
    public static GetVideo getInstance(Context ctx, GetVideoListener getVideoListener) {
        if (instance == null) {
            instance = new GetVideo(ctx, getVideoListener);
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    private GetVideo(Context ctx, GetVideoListener getVideoListener) {
        this.ctx = ctx;
        this.mGetVideoListener = getVideoListener;
    }

    public void getVideo() {
        Intent intent = new Intent(ctx, AlbumAty.class);
        intent.putExtra("isJs", true);
        ctx.startActivity(intent);
    }

    public void returnVideo(String video) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("status", "1");
            jsonObj.put("videoPath", video);
            jsonObj.put("videoType", "mp4");
        } catch (Exception e) {
            try {
                jsonObj.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Error e) {
            try {
                jsonObj.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            // Runs even after a failure, so the listener may get a partly filled object with
            // status 0.
            if (mGetVideoListener != null) {
                mGetVideoListener.getVideo(jsonObj.toString());
            }
        }
    }

    public interface GetVideoListener {
        public void getVideo(String res);

    }
}
