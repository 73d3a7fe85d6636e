/*
 * Queues each groupchat message it receives and makes sure a group ManageThread, capped at 40
 * workers, is draining the queue or is woken.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 默认处理线程size = 40
 */
public class GroupChatPacketListener  extends MsgPacketListener{

	private int size = 40;
	
	@Override
	public void processPacket(Stanza packet) {
		super.processPacket(packet);
		messages.add((Message)packet);
		process(size, ManageThread.Type.group);
	}

}
