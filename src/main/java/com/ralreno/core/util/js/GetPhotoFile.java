/*
 * Gets a single photo from the album or the camera after asking for the needed runtime
 * permissions, and reports it back as JSON. getPhoto requests the permissions and, once they are
 * granted, starts GetPhotoFileActivity with the source and rate. A refusal goes straight to
 * returnPhoto with an empty path. returnPhoto builds the status object and passes it, with the raw
 * path, to the listener of the shared instance, which getInstance creates once and clear() resets.
 */
package com.ralreno.core.util.js;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.getphoto.GetPhotoFileActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceSettingsUtil;
import unnamed.RuntimePermissionCallback;
import unnamed.StringUtils2;

public class GetPhotoFile implements Serializable {
    public static final long serialVersionUID = 1L;

    public Context ctx;

    public GetPhotoListener mGetPhotoListener;

    public static GetPhotoFile instance;

    public GetPhotoFile(Context ctx, GetPhotoListener getPhotoListener) {
        super();
        this.ctx = ctx;
        mGetPhotoListener = getPhotoListener;

    }

    public static void clear() {
        instance = null;
    }

    /**
     * Only the first call's context and listener are kept, until clear() runs.
     */
    public static GetPhotoFile getInstance(Context ctx,
                                           GetPhotoListener listener) {
        if (instance == null) {
            instance = new GetPhotoFile(ctx, listener);
        }
        return instance;
    }

    public void getPhoto(String source, final String rate) {
        List<String> permissions = new ArrayList<>();

        // Any other source value, including null, asks for storage only.
        if ("2".equals(source) || "0".equals(source)) {// 1: 相册；2:拍照；0:都有。
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // requestPermissions takes an array, so the list is copied into one of exactly its size.
        String[] permissionsArr = new String[permissions.size()];
        permissions.toArray(permissionsArr);

        // 申请权限。
        DeviceSettingsUtil.requestPermissions(new RuntimePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permissions) {

                Intent activity = new Intent(ctx,
                        GetPhotoFileActivity.class);
                activity.putExtra("source", source);
                activity.putExtra("rate", rate);
                // The chosen file comes back later through returnPhoto, not from this method.
                ctx.startActivity(activity);
            }

            @Override
            public void onDenied(String[] permissions) {
                // An empty path makes returnPhoto report status "0", so the listener still learns
                // of the refusal.
                returnPhoto("");
            }
        }, permissionsArr);


    }

    public void returnPhoto(String path) {
        JSONObject object = new JSONObject();

        try {
            // A null or empty path gives {"status":"0"}. Otherwise the type is always reported as
            // "png", whatever the file is.
            if (StringUtils2.isEmpty(path)) {
                object.put("status", "0");
            } else {
                object.put("imagePath", path);
                object.put("imageType", "png");
                object.put("status", "1");
            }

        } catch (Exception e) {
            try {
                object.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Error e) {
            try {
                object.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            // Called from finally, so every returnPhoto reaches the listener, which also gets the
            // path unchanged, even when it is empty.
            if (mGetPhotoListener != null) {
                mGetPhotoListener.getPhoto(object.toString(), path);
            }
        }

    }

    public interface GetPhotoListener {
        void getPhoto(String result, String path);
    }

}
