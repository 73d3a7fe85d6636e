/*
 * Records each IQ stanza's arrival through the base class, then casts it to IQ; handleIQ does
 * nothing with it.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

public class SendIQPacketListener extends IQPacketListener {

	@Override
	public void processPacket(Stanza packet ) {
		super.processPacket(packet);
		IQ iq  = (IQ) packet;
		handleIQ(iq);
	}
	
	private void handleIQ(IQ iq) {
		
	}

}
