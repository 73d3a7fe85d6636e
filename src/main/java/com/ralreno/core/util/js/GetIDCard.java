/*
 * Keeps one shared instance that starts the ID card camera screen and turns the recognized card
 * into JSON for a listener. getIdCardInfo launches the camera, and returnIDCard then sends the
 * card fields, a Base64 PNG of the card image and a status. The no-argument getInstance lets other
 * code find the waiting instance.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.mobilevision.idcardrecog.IDCardInfo;
import com.ralreno.oncon.app.scanidcard.CameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDCard implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the first call builds the instance; later calls ignore their arguments until clear
	 * runs.
	 */
	public static GetIDCard getInstance(Context context,GetIDCardListener l) {
		if (null == instance) {
			instance = new GetIDCard(context,l);
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	/** The read a page asked for, or null when none is waiting. */
	public static GetIDCard getInstance() {
		return instance;
	}

	private GetIDCard(Context context,GetIDCardListener l) {
		this.ctx = context;
		this.mGetIDCardListener = l;
	}
	
	/**
	 * 获取身份证信息
	 * 
	 */
	public void getIdCardInfo(){
		Intent intent = new Intent(ctx, CameraActivity.class);
		ctx.startActivity(intent);
	}
	

	public void returnIDCard(IDCardInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put("idNum", info.getIdNum());
			json.put("idName", info.getIdNameStr());
			json.put("idAddress", info.getIdAddressStr());
			json.put("idNation", info.getIdNationStr());
			json.put("idSex", info.getIdSexStr());
			json.put("status", "1");
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding with inSampleSize 4 keeps every fourth pixel in each direction, so a
			// 1600x1000 image becomes 400x250.
			options.inSampleSize = 4;
			Bitmap bmp = BitmapFactory.decodeByteArray(info.bitmapData, 0, info.bitmapLen, options);
			bmp =bmp.copy(Bitmap.Config.ARGB_8888, true);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] byteArray = baos.toByteArray();
			String base64 = new String(Base64.encode(byteArray,Base64.NO_WRAP));
					
			json.put("image",base64);
		} catch (Exception e) {
			// On any exception, e.g. a null bitmap when decoding fails, status becomes 0 and the
			// card fields already put stay in the JSON.
			try {
				json.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}finally{
			// finally runs on success and failure alike, so the listener gets a reply either way.
			if(mGetIDCardListener!=null){
				mGetIDCardListener.getIdCard(json.toString());
			}
		}
		
	}
	
	public  interface GetIDCardListener{
		public void getIdCard(String json);
	}

	private Context ctx;
	private static GetIDCard instance;
	private GetIDCardListener mGetIDCardListener;
}
