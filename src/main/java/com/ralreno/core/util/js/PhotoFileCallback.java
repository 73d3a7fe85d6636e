/*
 * Handles a GetPhoto result by starting a new thread for PhotoFileUploadTask, so the upload and
 * the reply happen off the calling thread.
 */
package com.ralreno.core.util.js;

import org.json.JSONObject;

class PhotoFileCallback implements GetPhoto.GetPhotoListener{
    		final JSONObject jsonRes;
    		final JSApi jsApi;

			PhotoFileCallback(JSApi jsApi,JSONObject jsonRes) {

				super();
				this.jsApi = jsApi;
				this.jsonRes = jsonRes;
			}

			@Override
			public void getPhoto( String res,String imageLocalPath) {

				new Thread(new PhotoFileUploadTask(this,imageLocalPath,res)).start();

			}
    }
