/*
 * Opens a text-collection screen for a caller and later reports the result to a listener as a JSON
 * status string. getInstance creates one shared instance. collText starts the screen with the
 * text, title and type plus an isJs flag. returnColl sends "1" or "0" back. clear drops the
 * instance so that the next getInstance binds a new context and listener.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.MyCollAddTextActivity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CollText implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the first call's context and listener are kept; later calls ignore their arguments
	 * until clear has run.
	 */
	public static CollText getInstance(Context context,CollTextListener l) {
		if (null == instance) {
			instance = new CollText(context,l);
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	private CollText(Context context,CollTextListener l) {
		this.ctx = context;
		this.mCollTextListener = l;
	}
	
	/**
	 * 打开文字收藏
	 * @param text
	 * @param title
	 * @param type
	 */
	public void collText(String text,String title,String type){
		Intent intent = new Intent(ctx, MyCollAddTextActivity.class);
		intent.putExtra("isJs", true);
		intent.putExtra("text", text);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		ctx.startActivity(intent);
	}
	

	public void returnColl(boolean success) {
		JSONObject json = new JSONObject();
		try {
			if(success){
				json.put("status", "1");
			}else{
				json.put("status", "0");
			}
			
		} catch (JSONException e) {
			try {
				json.put("status", "0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}finally{
			// Running in finally means the listener, when set, always gets a status, "0" if
			// building the JSON failed.
			if(mCollTextListener!=null){
				mCollTextListener.collText(json.toString());
			}
		}
		
	}
	
	public  interface CollTextListener{
		public void collText(String json);
	}

	private Context ctx;
	private static CollText instance;
	private CollTextListener mCollTextListener;
}
