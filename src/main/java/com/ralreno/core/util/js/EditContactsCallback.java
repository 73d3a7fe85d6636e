/*
 * Reports the result of an EditContacts request to JSApi. The string goes under err_msg in a
 * __params object on jsonRes, which is queued on the JSApi handler with what set to LOAD_URL;
 * EditContacts is then cleared.
 */
package com.ralreno.core.util.js;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

class EditContactsCallback implements EditContacts.EditContactsListener{
    		final JSONObject jsonRes;
    		final JSApi jsApi;

			EditContactsCallback(JSApi jsApi,JSONObject jsonRes) {

				super();
				this.jsApi = jsApi;
				this.jsonRes = jsonRes;
			}

			@Override
			public void editcontacts( String err_msg) {
				JSONObject params = new JSONObject();
		            try {
		                params.put("err_msg", err_msg);
		                jsonRes.put("__params", params);
		            } catch (JSONException e) {
		                // Errors from put are only logged, and the message is still posted,
		                // possibly with __params missing.
		                Log.e( AppConstants.LOG_TAG, e.getMessage(),
		                        e);
		            }
		            // Message.obtain takes a Message from Android's pool; what selects LOAD_URL
		            // handling and obj carries the caller's jsonRes.
		            Message message = Message.obtain();
		            message.what = JSApi.LOAD_URL;
		            message.obj = jsonRes;
		            jsApi.mHandler.sendMessage(message);
		            EditContacts.clear();
			}
    }
