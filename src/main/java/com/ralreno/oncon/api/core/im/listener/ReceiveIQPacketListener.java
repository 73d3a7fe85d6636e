/*
 * Answers each ping by sending its pong through ConnectionManager, after the base class records
 * the receive time and reports status.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.ping.packet.Ping;

public class ReceiveIQPacketListener extends IQPacketListener {

	@Override
	public void processPacket(Stanza packet) {
		super.processPacket(packet);
		// The cast requires every stanza reaching this listener to be a Ping.
		Ping ping = (Ping) packet;
		handlePingIQ(ping);
	}
	
	private void handlePingIQ(Ping iq) {
		IQ pong = iq.getPong();
		ConnectionManager.getInstance().sendPacket(pong);
	}

}
