package com.ralreno.oncon.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.util.fastdfs.FastData;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.api.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息
 * The enums are stored in the message tables by ordinal: keep their order.
 */
public class SIXmppMessage implements Serializable {

    /**
     * Keep this at 1: changing it makes messages that were serialised earlier fail to deserialise.
     */
    private static final long serialVersionUID = 1L;

    /** 下载文件的临时目录，由 OnconIMCore.init 设置 */
    public static String FILE_TEMP_DIC = "";

    /** 消息类型 */
    public enum ContentType {
        /**
         * Add new types only at the end; inserting or reordering would shift the ordinals of
         * stored messages.
         */
        TYPE_TEXT, TYPE_IMAGE, TYPE_AUDIO, TYPE_VIDEO, TYPE_LOC, TYPE_DYN_EXP, TYPE_TALK_PIC,
        TYPE_SNAP_PIC, TYPE_FILE, TYPE_MUSIC, TYPE_NEWS, TYPE_SYSTEM, TYPE_INTERCOM,
        TYPE_VIDEO_CONF, TYPE_CONFERENCE, TYPE_TEAM, TYPE_IMAGE_TEXT, TYPE_HTML_TEXT,
        TYPE_HTML_TEXT_2, TYPE_HTML_TEXT_GENERAL, TYPE_LINK_MSG, TYPE_PUBLICACCOUNT_NAMECARD,
        TYPE_FRIENDCIRCLE_NOTI, TYPE_GROUP_SYS_NOTI, TYPE_APP_MSG, TYPE_APP_NOTI, TYPE_SIP_CALL,
        TYPE_WEBPAGE, TYPE_WEBPAGE2, TYPE_MESSAGE_RECORD, TYPE_INVOKE_OFFLINE_WEBAPP,
        TYPE_LUCKY_PACKET_RECEIVE, TYPE_LUCKY_PACKET_EXPIRE, TYPE_LUCKY_PACKET_ENTRY_RESULT,
        TYPE_LIVE_OP, TYPE_LIVE_OP_61, TYPE_LIVE_START_AND_END,
        /** 发红包（扩展类型 1001，子类型 9） */
        TYPE_LUCKY_PACKET_SEND
    }

    /** 发送的或接收的 */
    public enum SourceType {
        SEND_MESSAGE, RECEIVE_MESSAGE
    }

    /** 发送状态 */
    public enum SendStatus {
        STATUS_NULL, STATUS_DRAFT, STATUS_SENT, STATUS_ARRIVED, STATUS_READED, STATUS_ERROR
    }

    /** 督促状态：只往上走（未督促、已督促、督促已送达） */
    public enum UrgeStatus {
        UNURGE, URGE, URGE_ARRIVED
    }

    /** 发送端设备 */
    public enum Device {
        DEVICE_ANDROID
    }

    /** 下载的是消息的哪个文件 */
    public enum DownloadType {
        TYPE_IMAGE, TYPE_AUDIO
    }

    /** 链接消息的子类型，报文中为 ordinal+1 */
    public enum LinkMsgType {
        /**
         * FRIEND has ordinal 0 and is sent as 1.
         */
        FRIEND
    }

    public interface OnSendFileFinishListener {
        void onSendFileFinish(boolean success);
    }

    public interface OnDownloadFileFinishListener {
        void onDownloadFinish(SIXmppMessage message, boolean success);
    }

    public String id;
    public String from;
    public String to;
    public String nickname;
    public long time;
    public ContentType contentType = ContentType.TYPE_TEXT;
    public SourceType sourceType = SourceType.SEND_MESSAGE;
    public SendStatus status = SendStatus.STATUS_NULL;
    /** 从库里读出时的状态 */
    public SendStatus oldStatus = SendStatus.STATUS_NULL;
    public Device device = Device.DEVICE_ANDROID;
    public UrgeStatus urgestatus = UrgeStatus.UNURGE;
    public SIXmppThreadInfo.Type chatType = SIXmppThreadInfo.Type.P2P;

    public String textContent;

    public String imageName;
    public String imagePath;
    public String imageFileId;
    public long imageFileSize;
    public boolean isOriginalImage;

    public String thumbnailPath;
    public String thumbnailFileId;

    public String audioName;
    public String audioPath;
    public String audioFileId;
    public long audioFileSize;

    public String videoName;
    public String videoPath;
    public String videoFileId;
    public long videoFileSize;

    /** 阅后即焚的秒数 */
    public int snapTime;
    /** 群消息状态（服务端返回的 JSON：readlist, noreadlist, urgentlist, sendlist） */
    public String read_ids;
    public String noread_count;
    /** "1" 为新消息 */
    public String newMsgFlag = "0";
    /** "0"：对方未收到过该消息 */
    public String onconArrived;
    /** 是否存库 */
    public boolean needDB;

    public ArrayList<String> getReadlist() {
        return getIdList("readlist");
    }

    public ArrayList<String> getNoreadlist() {
        return getIdList("noreadlist");
    }

    public ArrayList<String> getUrgentlist() {
        return getIdList("urgentlist");
    }

    public ArrayList<String> getSendlist() {
        return getIdList("sendlist");
    }

    private ArrayList<String> getIdList(String key) {
        ArrayList<String> list = new ArrayList<String>();
        // Never returns null: an empty read_ids or JSON that fails to parse gives an empty list,
        // and a missing key gives an empty list.
        if (TextUtils.isEmpty(read_ids)) {
            return list;
        }
        try {
            JSONObject state = new JSONObject(read_ids);
            JSONArray array = state.optJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optString returns ids that are numbers in the JSON as strings.
                    list.add(array.optString(i));
                }
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return list;
    }

    /** 上传图片（视频的缩略图、讲图的图片、阅后即焚图片） */
    public void sendImageFile(Context context, final OnSendFileFinishListener listener) {
        upload(context, imagePath, FastData.IMAGE_TYPE, listener);
    }

    public void sendAudioFile(Context context, final OnSendFileFinishListener listener) {
        upload(context, audioPath, FastData.AUDIO_TYPE, listener);
    }

    public void sendVideoFile(Context context, final OnSendFileFinishListener listener) {
        upload(context, videoPath, FastData.VODIO_TYPE, listener);
    }

    /** 文件消息的文件放在 imagePath */
    public void sendFile(Context context, final OnSendFileFinishListener listener) {
        upload(context, imagePath, FastData.SCAN_TYPE, listener);
    }

    private void upload(Context context, String path, int fileType, final OnSendFileFinishListener listener) {
        // A missing file fails at once on the calling thread, and no upload starts.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            if (listener != null) {
                listener.onSendFileFinish(false);
            }
            return;
        }
        FastData data = new FastData();
        data.fileType = fileType;
        data.localfilePath = path;
        FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).upload(data, new Fastdfs.onUploadFinishLisener() {
            @Override
            public void onUploadFinish(boolean _isSuncess, String remoteFileId) {
                // 上传异常时走这里
                if (listener != null) {
                    listener.onSendFileFinish(false);
                }
            }

            @Override
            public void onUploadFinishToData(boolean _isSuncess, FastData fastdata) {
                // The file ids change only on a successful upload; after a failure they stay as
                // they were.
                if (_isSuncess && fastdata != null) {
                    setFileId(fastdata.fileType, fastdata.remotefilePath);
                }
                if (listener != null) {
                    listener.onSendFileFinish(_isSuncess);
                }
            }
        });
    }

    private void setFileId(int fileType, String remoteFileId) {
        if (fileType == FastData.IMAGE_TYPE) {
            imageFileId = remoteFileId;
            // A thumbnail id that is already set is kept; only an empty one takes the uploaded
            // image's id.
            if (TextUtils.isEmpty(thumbnailFileId)) {
                thumbnailFileId = remoteFileId;
            }
        } else if (fileType == FastData.AUDIO_TYPE) {
            audioFileId = remoteFileId;
        } else if (fileType == FastData.VODIO_TYPE) {
            videoFileId = remoteFileId;
        } else {
            // Any other type, such as the file upload, goes into imageFileId, which is where
            // genMsgBody reads a file message's id.
            imageFileId = remoteFileId;
        }
    }

    /**
     * 下载消息的图片或音频到临时目录，完成后在主线程回调；本地已有时直接回调。
     */
    public void downloadFile(Context context, final DownloadType type, final OnDownloadFileFinishListener listener) {
        // TYPE_AUDIO reads audioFileId; every other type reads imageFileId and fills imagePath.
        final String fileId = type == DownloadType.TYPE_AUDIO ? audioFileId : imageFileId;
        // Each result, even the early ones, is posted to the main looper. The listener therefore
        // always runs on the main thread, and only after this method returns.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(fileId)) {
            finishDownload(handler, listener, false);
            return;
        }
        // The id is joined to FILE_TEMP_DIC with no separator, so FILE_TEMP_DIC must end with one.
        final String localPath = FILE_TEMP_DIC + fileId;
        if (new File(localPath).exists()) {
            setLocalPath(type, localPath);
            finishDownload(handler, listener, true);
            return;
        }
        FastdfsFactory.create(context, FastdfsFactory.NetworkType.HTTP).download(fileId, localPath,
                new Fastdfs.OnDownloadFinishLisener() {
                    @Override
                    public void onDownloadFinish(boolean _isSuncess) {
                        if (_isSuncess) {
                            setLocalPath(type, localPath);
                        }
                        finishDownload(handler, listener, _isSuncess);
                    }
                });
    }

    private void setLocalPath(DownloadType type, String localPath) {
        if (type == DownloadType.TYPE_AUDIO) {
            audioPath = localPath;
        } else {
            imagePath = localPath;
        }
    }

    private void finishDownload(Handler handler, final OnDownloadFileFinishListener listener, final boolean success) {
        // With no listener nothing is posted, but the local path has already been set.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFinish(SIXmppMessage.this, success);
            }
        });
    }
}
