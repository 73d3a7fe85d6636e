/*
 * Callback for incoming messages for a username: receiveMessage gets one message, viewMessage gets
 * a list of them.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;

public interface SIXmppReceiveMessageListener {
    /**
     * 接口监听接收消息事件.
     * 
     * @param username
     *            用户id
     * @param message
     *            消息
     */
    public void receiveMessage(String username, SIXmppMessage message);

    public void viewMessage(String username, ArrayList<SIXmppMessage> message);
    
}
