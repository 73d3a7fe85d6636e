/*
 * Singleton that opens ElectronicSealActivity and later turns the bitmap handed back into JSON for
 * a listener. getElectronicSeal only launches the screen. The result arrives when returnElectronic
 * is called, which compresses the bitmap to PNG, Base64-encodes it without line breaks and passes
 * the object to the stored listener. The context and listener are those given on first creation
 * until clear() resets the instance.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.activity.ElectronicSealActivity;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;

/**
 * @ClassName: GetElectronicSeal
 */
public class GetElectronicSeal implements Serializable {

	public static GetElectronicSeal instance;
	public Context ctx;
	public GetElectronicSealListener mGetSealLisenter;

	public static void clear() {
		instance = null;
	}

	/**
	 * The arguments are used only when no instance exists. Later calls return the existing one
	 * with its original context and listener.
	 */
	public static GetElectronicSeal getInstance(Context ctx, GetElectronicSealListener mPlugins) {
		if (instance == null) {
			instance = new GetElectronicSeal(ctx, mPlugins);
		}
		return instance;
	}

	/**
	 * Create a new instance of the GetElectronicSeal.
	 */
	public GetElectronicSeal(Context ctx, GetElectronicSealListener mPlugins) {
		this.ctx = ctx;
		this.mGetSealLisenter = mPlugins;
	}

	public void getElectronicSeal() {
		Intent intent = new Intent(ctx, ElectronicSealActivity.class);
		ctx.startActivity(intent);

	}

	/**
	 * 回调获取图片方法
	 * 
	 * @param bitmap
	 */
    public void returnElectronic(Bitmap bitmap) {
        // A null bitmap or a successful encode produces only "image", with no status key; only a
        // failure adds status "0".
        JSONObject obj = new JSONObject();
        try {
            if (bitmap == null) {
                obj.put("image", "");
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                String imageEncoded = new String(Base64.encode(bytes, Base64.NO_WRAP));
                obj.put("image", imageEncoded);

            }
        } catch (Exception e) {
            try {
                obj.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String msg = e.getMessage();
            Log.error(AppConfig.LOG_TAG, msg, e);
        } catch (Error err) {
            try {
                obj.put("status", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Log.error(AppConfig.LOG_TAG, err.getMessage(), err);
        } finally {
            // The finally block calls the listener once if it is set, with whatever the object
            // holds, even after a failure.
            if (null != mGetSealLisenter) {
                mGetSealLisenter.getSeal(obj);
            }
        }

    }
	
	/**
	 * 接口
	 */
	public interface GetElectronicSealListener {		
		void getSeal(JSONObject obj);
	}
	
}
