/*
 * Queues each chat message it receives and makes sure a p2p ManageThread, capped at 20 workers, is
 * draining the queue or is woken to do so.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 默认处理线程size = 20
 */
public class ChatPacketListener extends MsgPacketListener {
	private int size = 20;
	@Override
	public void processPacket(Stanza packet) {
		super.processPacket(packet);
		messages.add((Message)packet);
		process(size, ManageThread.Type.p2p);
	}

}
