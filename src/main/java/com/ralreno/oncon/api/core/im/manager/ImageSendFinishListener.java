/*
 * Completion callback for an image upload that passes the upload's success flag to the sender as
 * the packet's send result.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;

class ImageSendFinishListener implements SIXmppMessage.OnSendFileFinishListener {
    final MessageSendTask task;

    ImageSendFinishListener(final MessageSendTask task) {
        this.task = task;
    }

    @Override
    public void onSendFileFinish(boolean success) {
        task.sender.sendMessage(task.packetId, success, task.needGroupRejoin);
    }
}
