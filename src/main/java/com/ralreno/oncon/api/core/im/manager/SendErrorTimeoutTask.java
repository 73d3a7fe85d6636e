/*
 * Waits the given number of seconds, then reports the message as failed and unregisters itself
 * from OnconIMCore by message id. An interrupt during the wait skips both steps.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;

class SendErrorTimeoutTask implements Runnable {
    final MessageSendTask task;
    final int timeoutSeconds;

    SendErrorTimeoutTask(final MessageSendTask task, final int timeout) {
        this.task = task;
        this.timeoutSeconds = timeout;
     }

    @Override
    public void run() {
        try {
            // For example, a 215-second budget sleeps 215000 ms.
            Thread.sleep(1000 * timeoutSeconds);
            task.sender.sendMessageError(task.message.to, task.message.id);
            OnconIMCore.getInstance().removeSendErrThread(task.message.id);
        } catch (InterruptedException e) {
            System.out.println(task.message.id + "  send err thread interrupted 3");
        }
    }
}
