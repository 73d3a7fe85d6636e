package com.ralreno.core.util.js;

import org.json.JSONObject;

class RecordFileCallback implements GetRecord.GetRecordListener{
    		final JSONObject jsonRes2;
    		final JSApi jsApi2;

			RecordFileCallback(JSApi jsapi1,JSONObject jsonres) {

				super();
				this.jsApi2 = jsapi1;
				this.jsonRes2 = jsonres;
			}

			@Override
			public void getRecord( String res, String recordLocalPath) {

				new Thread(new RecordFileUploadTask(this,recordLocalPath,res)).start();

			}
    }
