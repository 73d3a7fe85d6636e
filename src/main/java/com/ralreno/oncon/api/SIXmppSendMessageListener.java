package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * Send-status callbacks, for one message or a batch.
 */
public interface SIXmppSendMessageListener {
    /**
     * 接口监听发送消息状态改变事件.
     * 
     * @param message
     *            消息
     */    
	public void statusChanged(SIXmppMessage message);
    /**
     * 接口监听批量发送消息状态改变事件.
     * 
     * @param message
     *            消息列表
     */
	public void statusChanged(ArrayList<SIXmppMessage> message);
}
