package com.ralreno.core.util.js;

import org.json.JSONObject;

class JSApi$4 implements GetPhoto.GetPhotoListener{
    		final JSONObject jsonRes2;
    		final JSApi jsApi2;

			JSApi$4(JSApi jsapi1,JSONObject jsonres) {

				super();
				this.jsApi2 = jsapi1;
				this.jsonRes2 = jsonres;
			}

			@Override
			public void getPhoto( String res,String imageLocalPath) {

				new Thread(new JSApi$4$1(this,imageLocalPath,res)).start();

			}
    }
