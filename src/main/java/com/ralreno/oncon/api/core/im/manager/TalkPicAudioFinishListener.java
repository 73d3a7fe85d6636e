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
        // The packet is sent as successful only if both the image and the audio uploads succeeded.
        listener.task.sender.sendMessage(listener.task.packetId, listener.imageSent && success, listener.task.needGroupRejoin);
    }
}
