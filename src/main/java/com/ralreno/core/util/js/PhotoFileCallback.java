package com.ralreno.core.util.js;

import org.json.JSONObject;

class PhotoFileCallback implements GetPhoto.GetPhotoListener{
    		final JSONObject jsonRes2;
    		final JSApi jsApi2;

			PhotoFileCallback(JSApi jsapi1,JSONObject jsonres) {

				super();
				this.jsApi2 = jsapi1;
				this.jsonRes2 = jsonres;
			}

			@Override
			public void getPhoto( String res,String imageLocalPath) {

				new Thread(new PhotoFileUploadTask(this,imageLocalPath,res)).start();

			}
    }
