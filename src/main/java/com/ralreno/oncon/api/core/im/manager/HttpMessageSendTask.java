/*
 * Sends one stored text message through the HTTP network interface instead of the chat connection.
 * It reads the message from the sender's temporary map by packetId and reports success or error
 * from the returned status code. It then drops the map entry.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.network.NetInterface;

class HttpMessageSendTask implements Runnable {
    final MsgSender sender;
    final String packetId;

    HttpMessageSendTask(final MsgSender sender, final String packetId) {
        this.sender = sender;
        this.packetId = packetId;
    }

    @Override
    public void run() {
        SIXmppMessage textMessage = sender.tempMessageHashMap.get(packetId);
        int code = sender.mNetInterface.m1_contact_p2p_send(textMessage.id,
                ConnectionManager.getInstance().getUsername(),
                textMessage.to, textMessage.textContent);
        if (code == NetInterface.STATUS.SUCCESS) {
            sender.sendSuccess(textMessage.to, textMessage.id);
        } else {
            sender.sendMessageError(textMessage.to, textMessage.id);
        }
        // The entry is removed after either outcome, so each stored message is sent once by this
        // task.
        sender.tempMessageHashMap.remove(packetId);
    }
}
