/*
 * Runs on its own thread to upload a local audio file and report its address. With a local path,
 * it uploads through an HTTP FastDFS client and builds a URL from the returned value. It derives
 * fileType from the extension and stores JSON text with status, recordPath and fileType as
 * err_msg. With no path, it forwards the original result string. Either way __params is set on the
 * owner's jsonRes and jsonRes is posted to the JSApi handler as LOAD_URL.
 */
package com.ralreno.core.util.js;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.StringUtils2;

class RecordFileUploadTask implements Runnable {
        final String recordLocalPath;
        final RecordFileCallback owner;

		/**
		 * result is the string the listener received; it is sent unchanged only if the local path
		 * is empty.
		 */
		RecordFileUploadTask(RecordFileCallback callback,String path,String result) {
			recordLocalPath = path;
			owner = callback;
			res = result;
		}

		final String res;

		@Override
		public void run() {

			String recordPath = "";
            JSONObject params = new JSONObject();
            if (!StringUtils2.isEmpty(recordLocalPath)) {
                String recordUrl = FastdfsFactory.create(
                        owner.jsApi.mContext,
                        FastdfsFactory.NetworkType.HTTP).uploadFile(recordLocalPath);
                String fileType = "";
                if (!StringUtils2.isEmpty(recordUrl)) {
                    // drop the fixed-length prefix of the upload result
                    recordPath = recordUrl
                            .substring(
                                    11,
                                    recordUrl.length());
                    if (!StringUtils2.isEmpty(recordPath)) {
                        if (recordPath.indexOf("http://") == -1) {
                            recordPath = FastdfsHttp.DOWNLOAD_URL
                                    .concat(recordPath);
                        }
                    }
                }
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("status", "1");
                    jsonObj.put("recordPath",
                            StringUtils2.nullToEmpty(recordPath));
                    // Example: a recordPath ending a.amr gives fileType amr. An empty recordPath,
                    // or one with no dot, gives an empty fileType.
                    if (StringUtils2.isEmpty(recordPath)) {
                        fileType = "";
                    } else {
                        int index = recordPath.lastIndexOf(".");
                        if (index == -1) {
                            fileType = "";
                        } else {
                            fileType = recordPath.substring(index
                                    + ".".length());
                        }
                    }
                    jsonObj.put("fileType", fileType);
                    // The object is sent as JSON text under err_msg, not as a nested object.
                    params.put("err_msg",
                            StringUtils2.nullToEmpty(jsonObj.toString()));
                    owner.jsonRes.put("__params",
                            params);
                } catch (JSONException e) {
                    Log.e(AppConstants.LOG_TAG,
                            e.getMessage(), e);
                }
            } else {
                try {
                    params.put("err_msg", res);
                    owner.jsonRes.put("__params", params);
                } catch (JSONException e) {
                    Log.e(AppConstants.LOG_TAG,
                            e.getMessage(), e);
                }
            }
            // Posting through the handler hands jsonRes over to the handler's looper thread
            // instead of touching JSApi here.
            Message message = Message.obtain();
            message.what = JSApi.LOAD_URL;
            message.obj = owner.jsonRes;
            owner.jsApi.mHandler.sendMessage(message);
            GetPhoto.clear();

		}

    }
