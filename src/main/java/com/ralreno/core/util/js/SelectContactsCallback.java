/*
 * Passes a SelectContacts result back to JSApi by storing the string as err_msg in a __params
 * object on jsonRes and posting jsonRes to the JSApi handler as a LOAD_URL message, then clearing
 * SelectContacts.
 */
package com.ralreno.core.util.js;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

class SelectContactsCallback implements SelectContacts.SelectContactsListener{
    		final JSONObject jsonRes;
    		final JSApi jsApi;

			SelectContactsCallback(JSApi jsApi,JSONObject jsonRes) {

				super();
				this.jsApi = jsApi;
				this.jsonRes = jsonRes;
			}

			@Override
			public void selectContacts( String err_msg) {
				JSONObject params = new JSONObject();
		            try {
		                params.put("err_msg", err_msg);
		                jsonRes.put("__params", params);
		            } catch (JSONException e) {
		                // A failed put does not stop the send; the handler may see jsonRes without
		                // __params.
		                Log.e( AppConstants.LOG_TAG, e.getMessage(),
		                        e);
		            }
		            Message message = Message.obtain();
		            message.what = JSApi.LOAD_URL;
		            message.obj = jsonRes;
		            jsApi.mHandler.sendMessage(message);
		            SelectContacts.clear();
			}
    }
