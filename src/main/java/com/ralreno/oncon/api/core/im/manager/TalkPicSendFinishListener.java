package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * First stage of a talk-pic send, run after the image upload.
 */
class TalkPicSendFinishListener implements SIXmppMessage.OnSendFileFinishListener {
    final MessageSendTask task;
    boolean imageSent;

    TalkPicSendFinishListener(final MessageSendTask task) {
        this.task = task;

    }

    @Override
    public void onSendFileFinish(boolean success) {
        // The audio upload starts whatever the image result was; that result is kept for the packet send.
        imageSent = success;
        task.message.sendAudioFile(task.sender.mContext,
                new TalkPicAudioFinishListener(this)
        );
    }
}
