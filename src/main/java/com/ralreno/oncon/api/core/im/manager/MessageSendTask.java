/*
 * Runs one outgoing message send. After a short delay it schedules a timeout task whose length
 * depends on the attachment file sizes. It then either hands the packet straight to the sender or
 * starts the uploads whose finish listeners send it. The timeout is registered with OnconIMCore
 * under the message id, and SendErrorTimeoutTask reports an error if it runs out. Text-like types
 * and forwarded messages skip uploading, while image, audio, video, talk-pic and file types upload
 * first.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.ContentType;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.io.File;

class MessageSendTask implements Runnable {
  final MsgSender sender;
  final SIXmppMessage message;
  final boolean isForward;
  /**
   * Key that every finish listener hands back to sender.sendMessage.
   */
  final String packetId;
  /**
   * Passed unchanged to each sendMessage call made for this task.
   */
  final boolean needGroupRejoin;

  MessageSendTask(final MsgSender sender, final SIXmppMessage message,
      final boolean isForward, final String packetId,
      final boolean needGroupRejoin) {
    this.sender = sender;
    this.message = message;
    this.isForward = isForward;
    this.packetId = packetId;
    this.needGroupRejoin = needGroupRejoin;
  }

  @Override
  public void run() {
    // Blocks this worker thread for half a second before the timeout is scheduled and the send
    // starts.
    SystemClock.sleep(500);
        ContentType contentType = message.contentType;
        // Timeout in seconds; any type not listed below keeps 10.
        int time = 10;
        try {
            if (ContentType.TYPE_IMAGE == contentType) {// 图片
        // Integer math: a 1,228,800-byte image gives 1228800/1024 = 1200, then /12 = 100, then *2
        // = 200, then +15 = 215 seconds.
        time =  (int) (new File(message.imagePath).length()/1024/12*2)
                + 15;
      } else if (ContentType.TYPE_AUDIO == contentType) {// 语音
        time =  (int) (new File(message.audioPath).length()/1024/12)
                + 15;
      } else if (ContentType.TYPE_VIDEO == contentType) {// 视频
        // Video and talk-pic add the budgets of both files, each with its own 15-second base.
        time =  (int) (new File(message.imagePath).length()/1024/12*2)
                + 15
                + (int) (new File(message.videoPath).length()/1024/12)
                + 15;
      } else if (ContentType.TYPE_TALK_PIC == contentType) {// 讲图
        time =  (int) (new File(message.imagePath).length()/1024/12*2)
                + 15
                + (int) (new File(message.audioPath).length()/1024/12)
                + 15;
      } else if (ContentType.TYPE_SNAP_PIC == contentType) {// 阅后即焚
        time =  (int) (new File(message.imagePath).length()/1024/12*2)
                + 15;
      } else if (ContentType.TYPE_FILE == contentType) {// 文件
        time =  (int) (new File(message.imagePath).length()/1024/12)
                + 15;
      }
            OnconIMCore.getInstance().execSendErrThread(message.id, new SendErrorTimeoutTask(this, time));
    } catch (Exception e) {
      Log.e(
          Constants.LOG_TAG,
          e.getMessage(), e);
            // A failure above, such as new File throwing NullPointerException for a null path,
            // reports the error at once; the send below still proceeds.
            sender.sendMessageError(message.to, message.id);
    }

    // These types carry no file to upload, and a forwarded message of any type is sent as it is,
    // so the packet goes out at once as successful. A type matched by none of the branches starts
    // no send and leaves only the scheduled timeout.
    if (ContentType.TYPE_TEXT == contentType
            || ContentType.TYPE_LOC == contentType
            || ContentType.TYPE_DYN_EXP == contentType// 动画表情
            || ContentType.TYPE_MUSIC == contentType// 音乐消息
            || ContentType.TYPE_PUBLICACCOUNT_NAMECARD == contentType// 公众号的名片消息
            || ContentType.TYPE_IMAGE_TEXT == contentType// 图文消息
            || ContentType.TYPE_LINK_MSG == contentType// 链接消息
            || isForward) {
      sender.sendMessage(packetId, true, needGroupRejoin);
    } else if (contentType == ContentType.TYPE_IMAGE
            || contentType == ContentType.TYPE_SNAP_PIC) {
      if (!TextUtils.isEmpty(message.imageFileId)) {
        // 上传过文件时，不再进行上传
        sender.sendMessage(packetId, true, needGroupRejoin);
      } else {
        message.sendImageFile(sender.mContext, new ImageSendFinishListener(this));
      }
    } else if (contentType == ContentType.TYPE_AUDIO) {
      message.sendAudioFile(sender.mContext, new AudioSendFinishListener(this));
    } else if (contentType == ContentType.TYPE_VIDEO) {
      // Video uploads the image first; VideoSendFinishListener then uploads the video file.
      message.sendImageFile(sender.mContext, new VideoSendFinishListener(this));
    } else if (contentType == ContentType.TYPE_TALK_PIC) {
      // Talk-pic uploads the image first; TalkPicSendFinishListener then uploads the audio.
      message.sendImageFile(sender.mContext, new TalkPicSendFinishListener(this));
    } else if (ContentType.TYPE_FILE == contentType) {
      message.sendFile(sender.mContext, new FileSendFinishListener(this));
    }
  }
}
