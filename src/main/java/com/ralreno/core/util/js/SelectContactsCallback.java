package com.ralreno.core.util.js;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

class SelectContactsCallback implements SelectContacts.SelectContactsListener{
    		final JSONObject jsonRes2;
    		final JSApi jsApi2;

			SelectContactsCallback(JSApi jsapi1,JSONObject jsonres) {

				super();
				this.jsApi2 = jsapi1;
				this.jsonRes2 = jsonres;
			}

			@Override
			public void selectContacts( String err_msg) {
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
		            SelectContacts.clear();
			}
    }
