/*
 * Handles file work for Weex scripts: it downloads files into one cache directory, checks, deletes
 * and opens them there, and uploads a queue of local files. A cached file's path is
 * StoragePaths.getDirPath(context, 4) joined with FileDownloadTask.fileNameFromUrl(url), so
 * deleteFile, isCacheForFile, openFile and downloadFile all reach the same path for the same URL.
 * Downloads and uploads run on background threads and report through JSCallbacks. Intermediate
 * events use invokeAndKeepAlive and closing events use invoke. The private gen helpers turn
 * FileDownloadInfo and FileQueueUploadProgress state into the JsonMap payloads the scripts
 * receive.
 */
package com.ralreno.oncon.weex.module;

import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;

import unnamed.FileDownloadInfo;
import unnamed.FileDownloadTask;
import unnamed.FileOpenIntents;
import unnamed.FileQueueUploadProgress;
import unnamed.FileQueueUploader;
import unnamed.FileUploadItem;
import unnamed.JsonArray;
import unnamed.JsonMap;
import unnamed.JsonParser;
import unnamed.StoragePaths;

/**
 * 文件操作模块
 *
 */
public class YXFileTransfer extends WXModule {

    /**
     * Builds the download failure payload by copying isSuccess, error and code as they stand. If a
     * put throws, the trace is printed and the partial map is still returned.
     */
    private JsonMap genFailureRes(FileDownloadInfo fileDownloadProgress){
        JsonMap res = new JsonMap();
        try {
            res.put("isSuccess",fileDownloadProgress.isSuccess);
            res.put("error",fileDownloadProgress.error);
            res.put("code",fileDownloadProgress.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Sends lengths as decimal strings. For example, 100 and 200 become
     * {"downloadLength":"100","totalLength":"200"}.
     */
    private JsonMap genProgressRes(final long downloadLength,final long totalLength){
        JsonMap res = new JsonMap();
        try {
            res.put("downloadLength",""+downloadLength);
            res.put("totalLength",""+totalLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Builds the queue-level status payload, nested under queueStatus.
     */
    private JsonMap genRes(FileQueueUploadProgress progress){
        JsonMap res = new JsonMap();

        try {
            JsonMap queueStatus = new JsonMap();
            res.put("queueStatus",queueStatus);

            queueStatus.put("isSuccess",progress.isSuccess);
            // The comparison ignores case, so the "NO" values this class sets still add the error
            // field.
            if("no".equalsIgnoreCase(progress.isSuccess)){
                queueStatus.put("error",progress.error);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Builds a per-file upload event. queueProgress always carries the queue's running totals. The
     * item adds objProgress while its isSuccess is empty, or objStatus once isSuccess has been
     * set.
     */
    private JsonMap genRes(FileQueueUploadProgress queue,FileUploadItem item){
        JsonMap res = new JsonMap();

        try {

            JsonMap queueProgress = new JsonMap();
            res.put("queueProgress",queueProgress);
            queueProgress.put("uploadLength",""+queue.uploadLength);
            queueProgress.put("totalLength",""+queue.totalLength);

            // An empty isSuccess marks a file whose upload has no outcome yet, so only its byte
            // counts are sent.
            if(TextUtils.isEmpty(item.isSuccess)){
                JsonMap objProgress = new JsonMap();
                res.put("objProgress",objProgress);

                objProgress.put("uploadLength",""+item.uploadLength);
                objProgress.put("totalLength",""+item.totalLength);
            } else {
                JsonMap objStatus = new JsonMap();
                res.put("objStatus",objStatus);

                objStatus.put("isSuccess",item.isSuccess);
                // resData is sent only on "yes" and error only on "no", in any case. fileInfo, the
                // map the script passed for this file, is echoed back either way, which lets the
                // script match each result to its request.
                if("yes".equalsIgnoreCase(item.isSuccess)){
                    objStatus.put("resData",item.resData);
                } else  if("no".equalsIgnoreCase(item.isSuccess)){
                    objStatus.put("error",item.error);
                }

                objStatus.put("fileInfo",item.fileInfo);
            }
        } catch (Throwable e) {
            Log.e(e);
        }
        return res;
    }

    /**
     * The success payload holds only isSuccess.
     */
    private JsonMap genSuccessRes(FileDownloadInfo fileDownloadProgress){
        JsonMap res = new JsonMap();
        try {
            res.put("isSuccess",fileDownloadProgress.isSuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 通过url删除本地指定文件
     * 参数
     * <code>
     * url
     * </code>
     * 返回值：
     * 字符串：  “1” 为成功，“0”为失败
     * @param params
     * @return
     */
    @JSMethod(uiThread = false)
    public String deleteFile(String params) {

        // The result is a string, "1" or "0", not a boolean.
        String deleted = "0";
        if(TextUtils.isEmpty(params)){
            return deleted;
        }

        try {

            // Uses the same path rule as downloadFile, so passing a download URL removes that
            // downloaded file.
            String filename = FileDownloadTask.fileNameFromUrl(params);
            String dirPath = StoragePaths.getDirPath(mWXSDKInstance.getContext(), 4);
            String filePath = dirPath + File.separator + filename;

            File file = new File(filePath);

            // A file that is already absent counts as deleted, so repeated calls keep returning
            // "1".
            if(!file.exists()){
                deleted = "1";
                return deleted;
            }


            // The result stays "0" when File.delete returns false or when any exception is thrown.
            if(file.delete()){
                deleted = "1";
            }

            return deleted;
        } catch (Exception e) {

        }

        return deleted;
    }

    /**
     * 下载文件接口
     * 参数：
     * <code>
     * url
     * </code>
     * 回调数据：
     * progressCallBack: {"downloadLength":"100","totalLength":"200"}
     *         		downloadLength为已下载大小，totalLength为总大小
     * sucessCallBack: {"isSuccess":"yes(no)"}
     * failureCallBack:{"isSuccess":"yes(no)","error":"","code":""}
     * @param params
     * @param progressCallBack 更新进度的回调
     * @param sucessCallBack 下载成功的回调
     * @param failureCallBack 下载失败的回调
     */
    @JSMethod(uiThread = false)
    public void downloadFile(String params,
                             final JSCallback progressCallBack,
                             final JSCallback sucessCallBack,
                             final JSCallback failureCallBack) {
        WeexUtil.log(params,"downloadFile.req");

        final FileDownloadInfo fileDownloadProgress = new FileDownloadInfo();

        // With no URL, the failure is reported at once on the calling thread and no thread is
        // started. failureCallBack is invoked here without a null check.
        if(TextUtils.isEmpty(params)){
            fileDownloadProgress.isSuccess = "NO";
            fileDownloadProgress.error = "url is empty";
            fileDownloadProgress.code = "";

            JsonMap res = genFailureRes(fileDownloadProgress);
            WeexUtil.log(res.toJSONString(),"downloadFile.res");
            failureCallBack.invoke(res);
            return;
        }

        fileDownloadProgress.url = params;
        // The target path is fixed before the task runs: the cache directory plus the name
        // fileNameFromUrl derives from the URL.
        fileDownloadProgress.dirPath = StoragePaths.getDirPath(mWXSDKInstance.getContext(), 4);
        fileDownloadProgress.filePath = fileDownloadProgress.dirPath + File.separator +
                FileDownloadTask.fileNameFromUrl(fileDownloadProgress.url);

        // The download is started on a new thread, so this method returns to the bridge at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    FileDownloadTask.DownloadListener viewDownloaderListener = new FileDownloadTask.DownloadListener() {

                        @Override
                        public void onDownload(final long downloadLength, final long totalLength) {

                            // Each progress report is sent from its own new thread. No ordering is
                            // enforced between these threads or against the finish event's thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {

                                        JsonMap res = genProgressRes(downloadLength,totalLength);
                                        WeexUtil.log(res.toJSONString(),"downloadFile.res");
                                        // invokeAndKeepAlive keeps progressCallBack usable for
                                        // later reports. The finish handler's last progress report
                                        // uses plain invoke.
                                        progressCallBack.invokeAndKeepAlive(res);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }).start();
                        }

                        @Override
                        public void onDownloadFinish(final FileDownloadInfo fileDownloadInfo) {

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {

                                        // Sends a last progress event with the final lengths
                                        // before the outcome callback.
                                        JsonMap res = genProgressRes(fileDownloadInfo.downloadLength,fileDownloadInfo.totalLength);
                                        WeexUtil.log(res.toJSONString(),"downloadFile.res");
                                        progressCallBack.invoke(res);


                                        // Only an isSuccess of "yes", in any case, reaches
                                        // sucessCallBack. Anything else, including an empty value,
                                        // goes to failureCallBack.
                                        if("yes".equalsIgnoreCase(fileDownloadInfo.isSuccess)){
                                            res = genSuccessRes(fileDownloadInfo);
                                            WeexUtil.log(res.toJSONString(),"downloadFile.res");
                                            sucessCallBack.invoke(res);
                                        } else {
                                            res = genFailureRes(fileDownloadInfo);
                                            WeexUtil.log(res.toJSONString(),"downloadFile.res");
                                            failureCallBack.invoke(res);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }).start();
                        }

                    };

                    // The prepared FileDownloadInfo, holding the URL, directory and file path, is
                    // the task's input. The listener above receives the outcome.
                    FileDownloadTask downloadTask= new FileDownloadTask(fileDownloadProgress, viewDownloaderListener);

                    downloadTask.start();
                } catch (Exception e) {
                    // Creating or starting the task failed, so a failure is reported with the
                    // exception message as error.
                    fileDownloadProgress.isSuccess = "NO";
                    fileDownloadProgress.error = e.getMessage();
                    JsonMap res = genFailureRes(fileDownloadProgress);
                    WeexUtil.log(res.toJSONString(),"downloadFile.res");
                    failureCallBack.invoke(res);
                }
            }

        }).start();

    }

    /**
     * 缓存文件中是否存在该地址的对应文件
     * 参数
     * <code>
     * url
     * </code>
     * 返回值：
     * 字符串：  “1” 为存在，“0”为不存在
     * @param params
     * @return
     */
    @JSMethod(uiThread = false)
    public String isCacheForFile(String params) {
        // Returns "1" when a file for this URL exists in the cache directory, otherwise "0".
        // Exceptions also give "0". Only existence is checked.
        String ret = "0";
        if(TextUtils.isEmpty(params)){
            return ret;
        }

        try {

            String filename = FileDownloadTask.fileNameFromUrl(params);
            String dirPath = StoragePaths.getDirPath(mWXSDKInstance.getContext(), 4);
            String filePath = dirPath + File.separator + filename;

            File file = new File(filePath);

            JsonMap res = new JsonMap();

            if(!file.exists()){
                ret = "0";
                return ret;
            }


            ret = "1";

            return ret;
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * 打开下载的文件
     * 参数：
     * <code>
     * url
     * </code>
     * 回调数据：
     * <code>
     * {status:"",errorMsg:""}
     * </code>
     * @param url
     * @param sucessCallBack
     */
    @JSMethod(uiThread = false)
    public void openFile(String url,JSCallback sucessCallBack) {

        // Every outcome, including this empty-URL case, goes through sucessCallBack, so scripts
        // must read status ("1" or "0") to tell success from failure.
        if(TextUtils.isEmpty(url)){
            JsonMap res = new JsonMap();
            res.put("status","0");
            res.put("errorMsg","url is empty");
            sucessCallBack.invoke(res);
            return;
        }

        try {
            String filePath = StoragePaths.getDirPath(mWXSDKInstance.getContext(), 4);
            String fileName = FileDownloadTask.fileNameFromUrl(url);
            fileName = filePath + File.separator + fileName;

            File file = new File(fileName);
            JsonMap res = new JsonMap();
            if(file.exists()){

                // FileOpenIntents builds the view intent for the cached path. If startActivity
                // throws, for example because no app can handle the file, the catch reports status
                // "0" with the exception message.
                Intent intent = FileOpenIntents.createViewIntent(fileName);
                mWXSDKInstance.getContext().startActivity(intent);

                res.put("status","1");
                res.put("errorMsg","");

            } else {
                res.put("status","0");
                res.put("errorMsg","file not exists");
            }

            sucessCallBack.invoke(res);

        } catch (Exception e) {
            JsonMap res = new JsonMap();
            res.put("status","0");
            res.put("errorMsg",e.getMessage());
            sucessCallBack.invoke(res);
        }

    }

    /**
     * 上传HTTP文件队列
     * 参数：
     * <code>
     * [{fileId:"fileId",filePath:"",serverUrl:'',httpHeaderField:{}}, ...]
     * </code>
     * 回调数据：
     * queueStatus:表示所有文件上传完成后的状态回调
     * queueProgress:队列上传进度
     * objStatus:表示单个文件上传完成的状态回调
     * objProgress:单个文件上传进度
     * <code>
     * {
     "queueStatus": {
     "isSuccess": "yes/no",
     "error": ""
     },
     "queueProgress": {
     "uploadLength": "800",
     "totalLength": "1000"
     },
     "objStatus": {
     "isSuccess": "yes/no",
     "resData": "",
     "error": "",
     "fileInfo": {}//上个页面传过来的文件信息
     },
     "objProgress": {
     "uploadLength": "",
     "totalLength": ""
     }
     }
     </code>
     * @param jsonParam
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void uploadFileList(String jsonParam,
                               final JSCallback jsCallback) {

        // This object is shared by this method, the worker thread and the uploader's listener. It
        // collects the per-file items and the summed totalLength.
        final FileQueueUploadProgress fileQueueUploadProgress = new FileQueueUploadProgress();

        try {

            WeexUtil.log(jsonParam,"uploadFileList.req");

            // A parse error lands in the outer catch and is reported once with the exception
            // message.
            final JsonArray reqParams = JsonParser.parseArray(jsonParam);
            // A missing or empty array is answered at once with queueStatus isSuccess "NO" and
            // error "no param".
            if(null == reqParams || reqParams.size() <= 0){
                fileQueueUploadProgress.isSuccess = "NO";
                fileQueueUploadProgress.error = "no param";

                JsonMap res = genRes(fileQueueUploadProgress);
                WeexUtil.log(res.toJSONString(),"uploadFileList.res");
                jsCallback.invoke(res);
                return;
            }

            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Each array entry becomes a FileUploadItem and is added to the queue before
                    // it is validated. An invalid entry stays in the list with isSuccess "NO" and
                    // an error message.
                    int count = reqParams.size();
                    for(int index = 0;index < count;index++){
                        try {
                            FileUploadItem fileUploadItem = new FileUploadItem();
                            fileQueueUploadProgress.fileList.add(fileUploadItem);

                            fileUploadItem.fileInfo = reqParams.getMap(index);
                            // httpHeaderField and serverUrl are optional. A missing value becomes
                            // null headers or an empty server URL.
                            fileUploadItem.headers = fileUploadItem.fileInfo
                                    .containsKey("httpHeaderField") ?
                                    fileUploadItem.fileInfo.getMap("httpHeaderField") : null;
                            fileUploadItem.fileInfo
                                    .getString("fileId");
                            fileUploadItem.filePath = fileUploadItem.fileInfo
                                    .getString("filePath");
                            fileUploadItem.serverUrl = fileUploadItem.fileInfo
                                    .containsKey("serverUrl") ?
                                    fileUploadItem.fileInfo.getString("serverUrl") : "";

                            File file = TextUtils.isEmpty(fileUploadItem.filePath) ?
                                    null : new File(fileUploadItem.filePath);

                            // The checks run in order: empty path, missing file, then non-positive
                            // length. Only a file that passes all three adds to totalLength. For
                            // example, files of 300 and 700 bytes plus a missing one give a
                            // totalLength of 1000.
                            if(TextUtils.isEmpty(fileUploadItem.filePath)){
                                fileUploadItem.isSuccess = "NO";
                                fileUploadItem.error = "path is empty";
                            } else if(!file.exists()){
                                fileUploadItem.isSuccess = "NO";
                                fileUploadItem.error = "not exist";
                            } else {

                                long length = file.length();
                                if(length <= 0){
                                    fileUploadItem.isSuccess = "NO";
                                    fileUploadItem.error = "length <= 0";
                                } else {
                                    fileUploadItem.totalLength = length;
                                    fileQueueUploadProgress.totalLength += length;
                                }
                            }

                        } catch (Throwable e) {
                            // A failure on one entry is logged, and the loop moves on to the next
                            // entry.
                            Log.e(e);
                        }
                    }

                    // No entry had a usable file, so the whole queue fails and nothing is
                    // uploaded.
                    if(fileQueueUploadProgress.totalLength <= 0){
                        fileQueueUploadProgress.isSuccess = "NO";
                        fileQueueUploadProgress.error = "totalLength <= 0";

                        JsonMap res = genRes(fileQueueUploadProgress);
                        WeexUtil.log(res.toJSONString(),"uploadFileList.res");
                        jsCallback.invoke(res);
                        return;
                    }

                    // The uploader reports after each file. Every report sends the per-file
                    // payload and keeps the callback alive.
                    new FileQueueUploader().upload(fileQueueUploadProgress, new FileQueueUploader.UploadListener() {

                        @Override
                        public void onPostFileUpload(FileQueueUploadProgress fileQueueUploadProgress,
                                                     FileUploadItem fileUploadItem) {

                            JsonMap res = genRes(fileQueueUploadProgress,fileUploadItem);
                            WeexUtil.log(res.toJSONString(),"uploadFileList.res");
                            jsCallback.invokeAndKeepAlive(res);

                            // Once the queue's isSuccess is non-empty, the queue status is sent
                            // with plain invoke as the closing event.
                            if(!TextUtils.isEmpty(fileQueueUploadProgress.isSuccess)){

                                JsonMap queueStatusRes = genRes(fileQueueUploadProgress);
                                jsCallback.invoke(queueStatusRes);
                                WeexUtil.log(queueStatusRes.toJSONString(),"uploadFileList.res");
                            }

                        }

                    });
                }
            }).start();

        } catch (Exception e) {
            fileQueueUploadProgress.isSuccess = "NO";
            fileQueueUploadProgress.error = e.getMessage();
            JsonMap res = genRes(fileQueueUploadProgress);
            WeexUtil.log(res.toJSONString(),"uploadFileList.res");
            jsCallback.invoke(res);
        }

    }

}
