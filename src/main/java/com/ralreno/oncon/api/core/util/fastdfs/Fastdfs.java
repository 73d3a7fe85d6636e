/*
 * Runs uploads, downloads and deletes of remote files on new background threads and reports each
 * outcome to a listener the caller supplies. Each async method starts a thread that calls the
 * matching blocking method on the same Fastdfs instance and turns its result into a success flag.
 * Listener callbacks run on that worker thread, not on the caller's thread. The upload thread gets
 * its own Looper while the callback runs, and a failed download removes the local file.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

import android.os.Looper;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.io.File;

public class Fastdfs {
    /**
     * Returns at once and the result arrives later through the listener; with a null listener the
     * outcome is simply dropped.
     */
    public void upload(String LocalFilePath , onUploadFinishLisener _lisener){
        new UploadThread(this, LocalFilePath , _lisener).start();
    }
    /**
     * On success the FastData's remotefilePath is filled in, and that same object is passed to
     * onUploadFinishToData.
     */
    public void upload(FastData fastdata , onUploadFinishLisener _lisener){
        new UploadThread(this, fastdata , _lisener).start();
    }
    
    /**
     * If the download does not succeed, the file at localFilePath is deleted so no partial copy is
     * left behind.
     */
    public void download(String remoteFileId , String localFilePath , OnDownloadFinishLisener _lisener){
        new DownloadThread(this, remoteFileId ,localFilePath , _lisener).start();
    }
    
    /**
     * Returns true when the path existed at check time, whatever delete() returned, and false for
     * a null or missing path.
     */
    private static boolean deleteF(String filePath) {
        if(filePath == null){
            return false;
        }
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
            return true;
        }
        return false;
    }
    
    public void delete(String fileId , OnDeleteFinishLisener _lisener){
        new DeleteThread(this, fileId ,_lisener).start();
    }
    public String uploadFile(String localFilePath){
        return null;
    }
    public int downloadFile(String remoteFileId,String localFilePath){
        return -1;
    }
    public int deleteFile(String remoteFileId){
        return -1;
    }
    /**
     * fastData stays null when the thread is built from a plain path, and that null decides which
     * listener method is called.
     */
    static class UploadThread extends Thread{
        private String mFilePath = null;
        private onUploadFinishLisener mLisener = null;
        private FastData fastData;
        private Fastdfs mFastdfs;
        public UploadThread(Fastdfs fastdfs,FastData fastdata , onUploadFinishLisener _lisener){
        	fastData = fastdata;
        	// fastdata must be non-null here, because its path is read right away.
        	mFilePath = fastdata.localfilePath;
            mLisener = _lisener;
            mFastdfs = fastdfs;
        }
        public UploadThread(Fastdfs fastdfs, String LocalFilePath , onUploadFinishLisener _lisener){
            mFilePath = LocalFilePath;
            mLisener = _lisener;
            mFastdfs = fastdfs;
        }
        
        @Override
        public void run() {
            try {
            	// Prepares a Looper on this worker thread so that code run from the listener can
            	// create Handlers here; the finally block is what ends it.
            	Looper.prepare();
                String remoteFilePath = mFastdfs.uploadFile(mFilePath);
                
                if(mLisener != null){
                    // An empty result, or the literal text "null" in any letter case, counts as
                    // failure.
                    if(TextUtils.isEmpty(remoteFilePath)
                        || "null".equalsIgnoreCase(remoteFilePath)){
                        if(fastData!=null){
                        	mLisener.onUploadFinishToData(false,null);
                        }else{
                        	mLisener.onUploadFinish(false,null);
                        }
                    }else{
                        if(fastData!=null){
                        	fastData.remotefilePath = remoteFilePath;
                        	mLisener.onUploadFinishToData(true,fastData);
                        }else{                        
                        	mLisener.onUploadFinish(true,remoteFilePath);
                        }
                    }
                }
                
            } catch (Exception e) {
                // Exceptions from uploadFile or from the listener itself land here and are logged
                // before the failure callback.
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
                if(mLisener != null){
                    mLisener.onUploadFinish(false,null);
                }
            }finally{
            	// Quit first, so the loop only runs what the listener already posted and the thread ends.
            	Looper.myLooper().quitSafely();
            	Looper.loop();
            }
        }
        
    }
    /**
     * A return of 0 from downloadFile counts as success and any other value as failure.
     */
    static class DownloadThread extends Thread{
        private String m_file_id = null;
        private String m_dstFilePath;
        private OnDownloadFinishLisener mLisener;
        private Fastdfs mFastdfs;
        public DownloadThread(Fastdfs fastdfs,String file_id,String dstFilePath, OnDownloadFinishLisener _lisener){
            m_file_id = file_id;
            m_dstFilePath = dstFilePath;
            mLisener = _lisener;
            mFastdfs = fastdfs;
        }
        
        @Override
        public void run() {
            try {
                int iRet = mFastdfs.downloadFile(m_file_id, m_dstFilePath);
                if(mLisener != null){
                    if(iRet == 0){
                        mLisener.onDownloadFinish(true);
                    }else{
                        // For example, if downloadFile returns -1, the destination file is removed
                        // and then onDownloadFinish(false) fires.
                        deleteF(m_dstFilePath);
                        mLisener.onDownloadFinish(false);
                    }
                }
                
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
                if(mLisener != null){
                    mLisener.onDownloadFinish(false);
                }
            }
        }
        
    }
    /**
     * deleteFile returning 0 is reported as true and every other code as false, and an exception
     * also reports false.
     */
    static class DeleteThread extends Thread{
        private String m_file_id = null;
        private OnDeleteFinishLisener mLisener;
        private Fastdfs mFastdfs;
        public DeleteThread(Fastdfs fastdfs,String file_id, OnDeleteFinishLisener _lisener){
            m_file_id = file_id;
            mLisener = _lisener;
            mFastdfs = fastdfs;
        }
        
        @Override
        public void run() {
            try {
                int iRet = mFastdfs.deleteFile(m_file_id);
                if(mLisener != null){
                    if(iRet == 0){
                        mLisener.onDeleteFinish(true);
                    }else{
                        mLisener.onDeleteFinish(false);
                    }
                }
                
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
                if(mLisener != null){
                    mLisener.onDeleteFinish(false);
                }
            }
        }
        
    }
    /**
     * Which method fires depends on how the upload was started; the remote id or data is null on
     * failure.
     */
    public interface onUploadFinishLisener{
        void onUploadFinish(boolean _isSuncess,String remoteFileId);
        void onUploadFinishToData(boolean _isSuncess,FastData fastdata);
    }
    public interface OnDownloadFinishLisener{
        void onDownloadFinish(boolean _isSuncess);
    }
    
    public interface OnDeleteFinishLisener{
        void onDeleteFinish(boolean _isSuncess);
    }
    
}
