/*
 * A Weex image loader that puts an image into an ImageView and always does that work on the main
 * thread. It runs the work inline when it is already on the main thread and otherwise posts it
 * through WXSDKManager. Inline JPEG or PNG base64 data URLs are decoded locally into a Bitmap. Any
 * other URL goes to Glide, with a default placeholder except under one package name.
 */
package com.ralreno.oncon.weex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {
    public static final String TAG = "ImageAdapter";

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                // A null or empty URL leaves the view unchanged.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                String temp = url;
                // Nothing loads unless the layout params give both width and height as positive
                // pixel sizes; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so views
                // sized that way are skipped.
                if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                    String imgPrefix = "data:image/jpg;base64,";
                    if (url.startsWith(imgPrefix)) {
                        // replace strips every occurrence of the prefix, which leaves only the
                        // base64 payload for decoding.
                        String b64 = url.replace(imgPrefix, "");
                        Bitmap bitmap = base64ToBitmap(b64);
                        view.setImageBitmap(bitmap);

                    } else if (url.startsWith("data:image/png;base64,")) {
                        String b64 = url.replace("data:image/png;base64,", "");
                        Bitmap bitmap = base64ToBitmap(b64);
                        view.setImageBitmap(bitmap);
                    } else {

                        RequestOptions options;
                        // Under one specific host package the request has no placeholder; every
                        // other package shows defaultpic while Glide loads.
                        if (view.getContext().getPackageName().equals("com.myyule.android")) {
                            options = new RequestOptions();
                        } else {
                            options = new RequestOptions().placeholder(R.drawable.defaultpic);
                        }
                        Glide.with(view.getContext()).load(temp).apply(options).into(view);
                    }
                }
            }
        };

        // The ImageView may only be touched on the UI thread, so callers on other threads post the
        // work with zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            WXSDKManager.getInstance().postOnUiThread(r, 0L);
        }
    }

    /**
     * Decodes with NO_WRAP. Malformed base64 makes Base64.decode throw IllegalArgumentException.
     * Bytes that are not an image make decodeByteArray return null, and setImageBitmap(null) then
     * clears the view.
     */
    private Bitmap base64ToBitmap(String b64){
        byte[] results = Base64.decode(b64,Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(results, 0, results.length);
    }


    /**
     * Records an image-load action only when the instance id maps to a Weex instance that exists
     * and is not destroyed.
     */
    private void recordImgLoadAction(final String instanceId){
        WXSDKInstance instance= WXSDKManager.getInstance().getAllInstanceMap().get(instanceId);
        if(instance!=null&&!instance.isDestroy()) {
            instance.getApmForInstance().actionLoadImg();
        }
    }

    /**
     * Same lookup as above, but it records the success flag and error message of a load.
     */
    private void recordImgLoadResult(final String instanceId,boolean succeed,String errorMsg){
        WXSDKInstance instance= WXSDKManager.getInstance().getAllInstanceMap().get(instanceId);
        if(instance!=null&&!instance.isDestroy()) {
            instance.getApmForInstance().actionLoadImgResult(succeed,errorMsg);
        }
    }
}
