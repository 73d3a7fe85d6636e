/*
 * Stamps the shared receivePingTime with the arrival time of each IQ stanza and reports status 0
 * to ConnectionManager. Subclasses call this before their own handling.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.Log;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;

public class IQPacketListener implements StanzaListener {
	/**
	 * Static, so all instances and subclasses share one value; it is 0 until the first IQ arrives.
	 */
	public static long receivePingTime = 0;

	@Override
	public void processPacket(Stanza packet) {
		receivePingTime = System.currentTimeMillis();
		Log.d(Constants.LOG_TAG, "IQPacketListener.receivePingTime:" + receivePingTime);
		ConnectionManager.getInstance().notifyStatusChanged(0);
	}
	

}
