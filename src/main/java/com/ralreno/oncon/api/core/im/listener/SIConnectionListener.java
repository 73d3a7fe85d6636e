/*
 * Reacts to XMPP connection events. It clears all roster status on a close and reports a status
 * code to ConnectionManager: 1 after a close, an error close or a failed reconnect, and 0 after a
 * successful reconnect.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.RosterData;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class SIConnectionListener implements ConnectionListener {

	public void connected(XMPPConnection connection) {
	}

	public void authenticated(XMPPConnection connection, boolean resumed) {
	}

	public void connectionClosed() {
		RosterData.getInstance().clearAllStatus();
		ConnectionManager.getInstance().notifyStatusChanged(1);
	}

	/**
	 * A stream error whose condition reads conflict sets the conflict flag, and an XMPP error
	 * stores its condition text. Either happens before status 1 is reported, and the heartbeat is
	 * woken last.
	 */
	public void connectionClosedOnError(Exception e) {
		RosterData.getInstance().clearAllStatus();
		if (e instanceof XMPPException) {
			if (e instanceof XMPPException.StreamErrorException) {
				if ("conflict".equalsIgnoreCase(((XMPPException.StreamErrorException) e).getStreamError().getCondition().toString())) {
					ConnectionManager.getInstance().setConflict(true);
				}
			} else if (e instanceof XMPPException.XMPPErrorException) {
				ConnectionManager.getInstance().setConnectionErrorCode(((XMPPException.XMPPErrorException) e).getXMPPError().getCondition().toString());
			}
		}
		ConnectionManager.getInstance().notifyStatusChanged(1);
		ConnectionManager.getInstance().wakeupHeartBeat();
	}

	public void reconnectingIn(int seconds) {

	}

	public void reconnectionFailed(Exception e) {
		ConnectionManager.getInstance().notifyStatusChanged(1);
	}

	public void reconnectionSuccessful() {
        ConnectionManager.getInstance().notifyStatusChanged(0);
	}
}
