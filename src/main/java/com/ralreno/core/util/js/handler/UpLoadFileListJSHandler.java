/*
 * Takes a JSON request whose params.list names local files, checks each file on a background
 * thread, uploads the usable ones through a FileQueueUploader, and reports back to the page by
 * loading a javascript: URL that calls YixinJSBridge._handleMessageFromYixin. deal() fills one
 * FileQueueUploadProgress with a FileUploadItem per entry, and results reach the handler as
 * Messages: errordeal carries the whole res object, while successdeal carries one per-file result
 * built by the three-argument genRes. finishedCount and size are shared between the worker thread
 * and the handler, and res goes to the page only when finishedCount reaches size.
 */
package com.ralreno.core.util.js.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.core.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.FileQueueUploadProgress;
import unnamed.FileQueueUploader;
import unnamed.FileUploadItem;
import unnamed.JsonMap;
import unnamed.JsonParser;

/**
 * 上传文件列表
 */
public class UpLoadFileListJSHandler  extends BaseJSHandler {
	
	/**
	 * Counts successdeal messages received, so the handler can tell when the last file has
	 * reported.
	 */
	public int finishedCount = 0;
	/**
	 * Number of entries in params.list, set by deal() before the worker starts and read by both
	 * its loop and the handler.
	 */
	public int size = 0;
	
	/**
	 * Message codes for the handler: successdeal for one finished file, errordeal for a failure of
	 * the whole request.
	 */
	public final int successdeal= 1;
    public final int errordeal= 2;
    /**
     * A no-argument Handler dispatches on the looper of the thread that builds this object, and
     * both branches still post to the activity's UI thread before touching webView.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case successdeal:
            	
            	JSONObject resPonse = (JSONObject) msg.obj;
                // With size 3, the first two messages only raise the count; the third makes
                // finishedCount == 3 and builds and sends the reply.
                finishedCount++;
                if(finishedCount == size){
                	Log.debug("JSApi.deal.res:","进来了几次flag"+finishedCount+"    size"+size);
                	try {
	    		        JSONObject queueresPonseObj = new JSONObject();
		    			// Only the objStatus of the last file to finish goes into err_msg,
		    			// serialized as a string, whereas the error paths put the object itself.
		    			queueresPonseObj.put("objStatus",resPonse.getJSONObject("objStatus"));
	                    JSONObject params = new JSONObject();
	                    params.put("err_msg", queueresPonseObj.toString());
	                	res.put("__params", params);
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
                	((Activity)webView.getContext()).runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						try {
    			                Log.debug(AppConfig.LOG_TAG, "11111" + res);
    			                // res.toString() is inserted directly as the JSON literal argument
    			                // of the script call.
    			                webView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + res.toString() + ");");
    						}catch(Throwable e){
    							Log.logException(e);
    						}
    					}
    				});
                }
                break;
            case errordeal:
            	// The sender has already put __params into res, so the object is forwarded
            	// unchanged.
            	final JSONObject errorTMP = (JSONObject) msg.obj;
            	((Activity)webView.getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
			                Log.debug(AppConfig.LOG_TAG, "error11111" + errorTMP);
			                webView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + errorTMP.toString() + ");");
						}catch(Throwable e){
							Log.logException(e);
						}
					}
				});
                break;

            default:
                break;
            }
            super.handleMessage(msg);
        };
    };

	
	@Override
	public void deal() throws JSONException {
		
		// Reset so that a later call on the same handler counts from zero again.
		finishedCount = 0;
		Log.info("js接口 上传文件" + "UpLoadFileListJSHandler" + " params：" + req);
		JSONObject params = req.getJSONObject("params");
        if (params == null) {
            returnFailRes("req params not exists");
            return;
        }
        // Shared by the worker loop and the uploader; its totalLength adds up the sizes of files
        // that exist and are non-empty.
        final FileQueueUploadProgress fileQueueUploadProgress = new FileQueueUploadProgress();

        try {
        	final JSONArray reqParams = params.getJSONArray("list");
        	// An empty list gives size 0 and leads to the no param branch.
        	size = reqParams.length();
            if(reqParams!=null && reqParams.length()>0){
            	// File checks and the upload run off the calling thread, so deal() returns before
            	// any reply is sent.
            	new Thread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0 ; i < size ; i ++ ){
							try{
		    		            String url = "";
		    		            FileUploadItem obj = new FileUploadItem();
		    		        	// The item is queued before parsing, so an entry that throws still
		    		        	// stays in the list with only its default values.
		    		        	fileQueueUploadProgress.fileList.add(obj);
		    		        	obj.fileInfo = JsonParser.parse(reqParams.getJSONObject(i).toString());
		    		        	// httpHeaderField, serverUrl and rate are optional and fall back
		    		        	// to null or an empty string, while fileId and filePath are read
		    		        	// without a check.
		    		        	obj.headers = obj.fileInfo.containsKey("httpHeaderField") ? obj.fileInfo.getJSONObject("httpHeaderField") : null;
		    		        	url = obj.fileInfo.getString("fileId");
		    		        	obj.filePath = obj.fileInfo.getString("filePath");
		    		        	obj.serverUrl = obj.fileInfo.containsKey("serverUrl") ? obj.fileInfo.getString("serverUrl") : "";
		    		        	obj.rate = obj.fileInfo.containsKey("rate") ? obj.fileInfo.getString("rate") : "";
		    		        	File file = new File(obj.filePath);
		    					// An entry fails as path is empty, not exist or length <= 0, gets
		    					// isSuccess NO and adds nothing to totalLength; for example, files
		    					// of 100 and 0 bytes give totalLength 100, with the second marked
		    					// length <= 0.
		    					if (TextUtils.isEmpty(obj.filePath)) {
		    						obj.isSuccess = "NO";
		    						obj.error = "path is empty";
		    					} else if (file.exists()) {
		    						long uploadLength = file.length();
		    						if (uploadLength <= 0) {
		    							obj.isSuccess = "NO";
		    							obj.error = "length <= 0";
		    						} else {
		    							obj.totalLength = uploadLength;
		    							fileQueueUploadProgress.totalLength += uploadLength;
		    						}
		    					} else {
		    						obj.isSuccess = "NO";
		    						obj.error = "not exist";
		    					}
		    		        }catch(Throwable e){
		        		        Log.logException(e);
		        		    }
						}
						// If no entry had a positive length, nothing is uploaded and a single
						// queueStatus error is sent through errordeal.
						if (fileQueueUploadProgress.totalLength <= 0) {
							fileQueueUploadProgress.isSuccess = "NO";
							fileQueueUploadProgress.error = "totalLength <= 0";
	    					JSONObject queueRes = genRes(fileQueueUploadProgress);
	    					try {
		    		            JSONObject params = new JSONObject();
		                        params.put("err_msg", queueRes);
		                		res.put("__params", params);
		                    } catch (JSONException e) {
		                        e.printStackTrace();
		                    }
	    					Message msg = Message.obtain();
	    					msg.what = errordeal;
	    					msg.obj = res;
	    					handler.sendMessage(msg);
	    				}else{
	    					// Each uploader callback becomes a successdeal message only when
	    					// genRes returns non-null, that is, when the item already has an
	    					// isSuccess value.
	    					FileQueueUploader sinaUploadManager = new FileQueueUploader();
	    					sinaUploadManager.upload(fileQueueUploadProgress, new FileQueueUploader.UploadListener() {
	    						
	    						@Override
	    						public void onPostFileUpload(FileQueueUploadProgress queue,FileUploadItem item) {
	    							JSONObject queueRes = genRes(queue,item,"");
	    							if(queueRes != null){
	    								Message msg = Message.obtain();
	    		    	            	msg.what = successdeal;
	    		    	            	msg.obj = queueRes;
	    		    	            	handler.sendMessage(msg);
	    							}
	    						}
	    						
	    					});
	    				} 
					}
        		}).start();
            }else{
            	// An empty list is reported as no param through the same errordeal route.
            	fileQueueUploadProgress.isSuccess = "NO";
				fileQueueUploadProgress.error = "no param";
				JSONObject queueRes = genRes(fileQueueUploadProgress);
				try {
		            JSONObject errParams = new JSONObject();
                    errParams.put("err_msg", queueRes);
                	res.put("__params", errParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				Message msg = Message.obtain();
				msg.what = errordeal;
				msg.obj = res;
				handler.sendMessage(msg);
            }
		} catch (Exception e) {
			// A missing list or any failure while starting the worker ends here, and the exception
			// message becomes the queue error.
			Log.e("js接口 上传文件出错" + e.getMessage());
			fileQueueUploadProgress.isSuccess = "NO";
			fileQueueUploadProgress.error = e.getMessage();
			JSONObject queueRes = genRes(fileQueueUploadProgress);
			try {
	            JSONObject errParams = new JSONObject();
                errParams.put("err_msg", queueRes);
            	res.put("__params", errParams);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
			Message msg = Message.obtain();
			msg.what = errordeal;
			msg.obj = res;
			handler.sendMessage(msg);
		}
		
		
		
	}
	
	
	/**
	 * Builds the reply for one callback, with queueProgress holding the overall byte counts as
	 * strings. When the item has isSuccess, objStatus gets resData for YES or error for NO,
	 * compared case-insensitively, and fileInfo is echoed in both cases. With an empty isSuccess
	 * the objProgress block is built but null is returned, so the caller sends nothing.
	 */
	private JSONObject genRes(FileQueueUploadProgress queueProgress,FileUploadItem item ,String url) {
		JSONObject data = new JSONObject();
		try {
			JSONObject queue = new JSONObject();
			queue.put("uploadLength",
					"" + queueProgress.uploadLength);
			queue.put("totalLength", "" + queueProgress.totalLength);
			data.put("queueProgress", queue);
			if(!TextUtils.isEmpty(item.isSuccess)){
				JSONObject queueStatus = new JSONObject();
				queueStatus.put("isSuccess",
						item.isSuccess);
				if ("yes".equalsIgnoreCase(item.isSuccess)) {
					queueStatus.put("resData",
							item.resData);
				} else if ("no"
						.equalsIgnoreCase(item.isSuccess)) {
					queueStatus.put("error", item.error);
				}
				queueStatus.put("fileInfo",
						item.fileInfo);
				data.put("objStatus", queueStatus);
			}else{
				JSONObject itemProgress = new JSONObject();
				itemProgress.put("uploadLength",
						"" + item.uploadLength);
				itemProgress.put("totalLength",
						"" + item.totalLength);
				data.put("objProgress", itemProgress);
				return null;
			}
		} catch (Throwable e) {
			// A failure while building is logged, and whatever was built so far is still returned.
			Log.logException(e);
		}
		return data;
	}
	
	
	/**
	 * Builds a queue-level result holding isSuccess, plus error when isSuccess is NO in any letter
	 * case.
	 */
	private JSONObject genRes(FileQueueUploadProgress queue) {
		JSONObject data = new JSONObject();
		try {
			JsonMap queueStatus = new JsonMap();
			queueStatus.put("isSuccess", queue.isSuccess);
			if ("no".equalsIgnoreCase(queue.isSuccess)) {
				queueStatus.put("error", queue.error);
			}
			data.put("queueStatus", queueStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
