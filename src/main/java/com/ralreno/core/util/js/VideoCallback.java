package com.ralreno.core.util.js;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

class VideoCallback implements GetVideo.GetVideoListener{
    		final JSONObject jsonRes2;
    		final JSApi jsApi2;

			VideoCallback(JSApi jsapi1,JSONObject jsonres) {

				super();
				this.jsApi2 = jsapi1;
				this.jsonRes2 = jsonres;
			}

			@Override
			public void getVideo( String err_msg) {
				JSONObject params = new JSONObject();
		            try {
		                params.put("err_msg", err_msg);
		                jsonRes2.put("__params", params);
		            } catch (JSONException e) {
		                Log.e( AppConstants.LOG_TAG, e.getMessage(),
		                        e);
		            }
		            Message message = Message.obtain();
		            message.what = 1;
		            message.obj = jsonRes2;
		            jsApi2.mHandler.sendMessage(message);
		            GetVideo.clear();
			}
    }
