/*
 * Queues each message it receives for a mng ManageThread of up to 20 workers, which sorts the
 * messages by body prefix.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 专门处理群聊中的管理消息
 * 默认处理线程size = 20
 */
public class ManageMsgDealListener extends MsgPacketListener {
	private int size = 20;
	@Override
	public void processPacket(Stanza packet) {
		super.processPacket(packet);
		messages.add((Message)packet);
		process(size, ManageThread.Type.mng);
		
	}

	
}
