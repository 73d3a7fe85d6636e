// Stand-in for org.linphone.core.CallLog (liblinphone, new API): who called whom.
package org.linphone.core;

public class CallLog {
    private final Address fromAddress;
    private final Address toAddress;

    CallLog(Address fromAddress, Address toAddress) {
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public Address getToAddress() {
        return toAddress;
    }
}
