package com.ralreno.oncon.api;

/**
 * Callback fired when the read state of a message changes.
 */
public interface SIXmppReadMessageListener {
    /**
     * 接口监听阅读消息状态改变事件.
     * 
     * @param username
     *            用户id
     * @param message
     *            消息
     */
    public void readMessage(String username, SIXmppMessage message);
}
