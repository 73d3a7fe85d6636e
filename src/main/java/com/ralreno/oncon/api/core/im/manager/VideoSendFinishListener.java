/*
 * First step of a video message send: once the image upload ends, it starts the video upload
 * whatever the image result was, and only the video result reaches the sender.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;

class VideoSendFinishListener implements SIXmppMessage.OnSendFileFinishListener {
    final MessageSendTask task;

    VideoSendFinishListener(final MessageSendTask task) {
        this.task = task;
    }

    @Override
    public void onSendFileFinish(boolean success) {
        task.message.sendVideoFile(task.sender.mContext,
                new VideoFileSendFinishListener(this)
        );
    }
}
