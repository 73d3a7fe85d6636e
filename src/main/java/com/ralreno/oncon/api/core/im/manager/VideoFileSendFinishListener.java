/*
 * Final step of a video message send: reports the video upload's success for the task's packet to
 * the sender, with the task's group rejoin flag.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;

class VideoFileSendFinishListener implements SIXmppMessage.OnSendFileFinishListener {
    final VideoSendFinishListener listener;

    VideoFileSendFinishListener(final VideoSendFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSendFileFinish(boolean success) {
        listener.task.sender.sendMessage(listener.task.packetId, success, listener.task.needGroupRejoin);
    }
}
