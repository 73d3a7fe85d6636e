package com.ralreno.core.util.js;

import org.json.JSONObject;

/**
 * Handles a GetRecord result by starting a new thread for RecordFileUploadTask, so uploading the
 * audio file and replying happen off the calling thread.
 */
class RecordFileCallback implements GetRecord.GetRecordListener{
    		final JSONObject jsonRes;
    		final JSApi jsApi;

			RecordFileCallback(JSApi jsApi,JSONObject jsonRes) {

				super();
				this.jsApi = jsApi;
				this.jsonRes = jsonRes;
			}

			@Override
			public void getRecord( String res, String recordLocalPath) {

				new Thread(new RecordFileUploadTask(this,recordLocalPath,res)).start();

			}
    }
