/*
 * Pairs a username with an ONLINE, OFFLINE or AWAY status; the no-argument constructor leaves an
 * empty name and OFFLINE.
 */
package com.ralreno.oncon.api;

public class SIXmppPresence {
    public String mUsername = "";
    public Status mStatus = Status.OFFLINE;

    public enum Status {
        ONLINE, OFFLINE, AWAY
    }

    public SIXmppPresence() {

    }
    public SIXmppPresence(String username, Status status) {
        mUsername = username;
        mStatus = status;
    }
}
