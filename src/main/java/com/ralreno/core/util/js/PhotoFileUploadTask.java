/*
 * Runs on its own thread to upload a local image and report where it can be fetched. Given a local
 * path, it uploads through an HTTP FastDFS client, turns the returned value into a URL, and
 * derives imageType from the extension. It then stores that JSON text as err_msg. With no path, it
 * forwards the original result string instead. In both cases __params is set on the owner's
 * jsonRes, jsonRes is posted to the JSApi handler as LOAD_URL, and GetPhoto is cleared.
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

class PhotoFileUploadTask implements Runnable{
        final String imageLocalPath;
        final PhotoFileCallback owner;

		/**
		 * res is the listener's original result string and is used only when the local path is
		 * empty.
		 */
		PhotoFileUploadTask(PhotoFileCallback callback,String path,String result) {
			imageLocalPath = path;
			owner = callback;
			res = result;
		}

		final String res;

		@Override
		public void run() {

			String imagePath = "";
            JSONObject params = new JSONObject();
            if (!StringUtils2.isEmpty(imageLocalPath)) {
                String imageUrl = FastdfsFactory.create(owner.jsApi.mContext,
                        FastdfsFactory.NetworkType.HTTP).uploadFile(imageLocalPath);
                String imageType = "";
                if (!StringUtils2.isEmpty(imageUrl)) {
                    // drop the fixed-length prefix of the upload result
                    imagePath = imageUrl.substring(
                            11,
                            imageUrl.length());
                    if (!StringUtils2.isEmpty(imagePath)) {
                        if (imagePath.indexOf("http://") == -1) {
                            imagePath = FastdfsHttp.DOWNLOAD_URL
                                    .concat(imagePath);
                        }
                    }
                }
                try {
                    JSONObject jsonObj = new JSONObject();
                    // status is 1 even when the upload returned nothing, in which case imagePath
                    // is empty.
                    jsonObj.put("status", "1");
                    jsonObj.put("imagePath",
                            StringUtils2.nullToEmpty(imagePath));
                    // With no URL, the type defaults to png. Otherwise it is the text after the
                    // last dot, e.g. a path ending x.jpg gives jpg, and a URL without a dot gives
                    // an empty type.
                    if (StringUtils2.isEmpty(imagePath)) {
                        imageType = "png";
                    } else {
                        int index = imagePath.lastIndexOf(".");
                        if (index == -1) {
                            imageType = "";
                        } else {
                            imageType = imagePath
                                    .substring(index
                                            + ".".length());
                        }
                    }
                    jsonObj.put("imageType", imageType);
                    // The result object goes in as JSON text under err_msg, not as a nested
                    // object, so the receiver gets a string to parse.
                    params.put("err_msg",
                            StringUtils2.nullToEmpty(jsonObj.toString()));
                    owner.jsonRes.put("__params", params);
                } catch (JSONException e) {
                    Log.e(AppConstants.LOG_TAG,
                            e.getMessage(), e);
                }
            } else {
                try {
                    params.put("err_msg", res);
                    owner.jsonRes.put("__params", params);
                } catch (JSONException e) {
                    Log.e( AppConstants.LOG_TAG, e.getMessage(),
                            e);
                }
            }
            // The result travels to JSApi only through its handler, so this worker thread does not
            // call into JSApi directly.
            Message message = Message.obtain();
            message.what = JSApi.LOAD_URL;
            message.obj = owner.jsonRes;
            owner.jsApi.mHandler.sendMessage(message);
            GetPhoto.clear();

		}

    }
