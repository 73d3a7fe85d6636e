// Stand-in for org.linphone.core.LinphoneCall (liblinphone, old API): one call of a LinphoneCore, with its state, addresses and media settings.
package org.linphone.core;

public class LinphoneCall {

    public enum State {
        Idle,
        IncomingReceived,
        IncomingEarlyMedia,
        OutgoingInit,
        OutgoingProgress,
        OutgoingRinging,
        OutgoingEarlyMedia,
        StreamsRunning,
        Error,
        CallEnd,
        CallReleased
    }

    private final LinphoneCallLog callLog;
    private final LinphoneCallParams params;
    private final LinphoneCallParams remoteParams = new LinphoneCallParams();
    private State state = State.Idle;

    LinphoneCall(LinphoneCallLog callLog, LinphoneCallParams params) {
        this.callLog = callLog;
        this.params = params;
    }

    void setState(State newState) {
        state = newState;
    }

    void setParams(LinphoneCallParams newParams) {
        params.setVideoEnabled(newParams.getVideoEnabled());
        params.enableLowBandwidth(newParams.isLowBandwidthEnabled());
    }

    public State getState() {
        return state;
    }

    public LinphoneCallLog getCallLog() {
        return callLog;
    }

    public CallDirection getDirection() {
        return callLog.getDirection();
    }

    public LinphoneAddress getRemoteAddress() {
        return callLog.getDirection() == CallDirection.Incoming ? callLog.getFrom() : callLog.getTo();
    }

    public LinphoneCallParams getCurrentParamsCopy() {
        return params.copy();
    }

    /** The remote side's settings; nothing has been heard from it, so these are the defaults. */
    public LinphoneCallParams getRemoteParams() {
        return remoteParams;
    }
}
