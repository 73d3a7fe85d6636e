package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * Second stage of a talk-pic send: sends the packet once the audio upload finishes.
 */
class TalkPicAudioFinishListener implements SIXmppMessage.OnSendFileFinishListener {
    final TalkPicSendFinishListener listener;

    TalkPicAudioFinishListener(final TalkPicSendFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSendFileFinish(boolean success) {
        // Only the audio upload result reaches the packet send; the image result is not included.
        listener.task.sender.sendMessage(listener.task.packetId, success, listener.task.needGroupRejoin);
    }
}
