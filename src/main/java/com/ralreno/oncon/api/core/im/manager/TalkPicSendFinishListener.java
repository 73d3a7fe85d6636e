package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * First stage of a talk-pic send, run after the image upload.
 */
class TalkPicSendFinishListener implements SIXmppMessage.OnSendFileFinishListener {
    final MessageSendTask task;

    TalkPicSendFinishListener(final MessageSendTask task) {
        this.task = task;

    }

    @Override
    public void onSendFileFinish(boolean success) {
        // The audio upload starts whatever the image result was; that `success` flag is dropped.
        task.message.sendAudioFile(task.sender.mContext,
                new TalkPicAudioFinishListener(this)
        );
    }
}
