// Stand-in for org.linphone.core.LinphoneCallLog (liblinphone, old API): who called whom, and in which direction.
package org.linphone.core;

public class LinphoneCallLog {
    private final CallDirection direction;
    private final LinphoneAddress from;
    private final LinphoneAddress to;

    LinphoneCallLog(CallDirection direction, LinphoneAddress from, LinphoneAddress to) {
        this.direction = direction;
        this.from = from;
        this.to = to;
    }

    public CallDirection getDirection() {
        return direction;
    }

    public LinphoneAddress getFrom() {
        return from;
    }

    public LinphoneAddress getTo() {
        return to;
    }
}
