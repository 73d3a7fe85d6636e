/*
 * Keeps one shared instance that opens the photo picker for a given source and returns the chosen
 * image to a listener as Base64 PNG JSON. getPhoto starts the picker, returnPhoto encodes the file
 * at the given path, and clear resets the instance so the next getInstance binds a new context and
 * listener.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.getphoto.GetPhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoto implements Serializable {
	private static final long serialVersionUID = 1L;

	public static GetPhoto getInstance(Context context,GetPhotoListener l) {
		if (null == instance) {
			instance = new GetPhoto(context,l);
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	private GetPhoto(Context context,GetPhotoListener l) {
		this.ctx = context;
		this.mGetPhotoListener = l;
	}
	
	/**
	 * 获取图片
	 * @param source 图片来源
	 */
	public void getPhoto(String source){
		Intent intent = new Intent(ctx, GetPhotoActivity.class);
		intent.putExtra("source", source);
		ctx.startActivity(intent);
	}
	

	public void returnPhoto(String path) {
		JSONObject json = new JSONObject();
		try {
			// The thumbnail helper receives path twice; the file at path is then decoded and
			// re-encoded as PNG, which is why imageType is always png.
			ThumbnailUtils.createImageThumbnail(
					path, path, 1, false);
			Bitmap bitmap=BitmapFactory.decodeFile(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] byteArray = baos.toByteArray();
			String base64 = new String(Base64.encode(byteArray,Base64.NO_WRAP));
			json.put("image", base64);
			json.put("imagePath", path);
			json.put("imageType", "png");
			json.put("status", "1");
			
		} catch (Exception e) {
			try {
				json.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}catch(Error e){
			try {
				json.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}finally{
			// The listener gets path back on both success and failure.
			if(mGetPhotoListener!=null){
				mGetPhotoListener.getPhoto(json.toString(),path);
			}
		}
	}

	public  interface GetPhotoListener{
		public void getPhoto(String json,String imagePath);
	}

	private Context ctx;
	private static GetPhoto instance;
	private GetPhotoListener mGetPhotoListener;
}
