// Stand-in for org.linphone.core.LinphoneCoreFactory (liblinphone, old API): makes cores and addresses.
package org.linphone.core;

public class LinphoneCoreFactory {
    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    /** A core telling the listener about its calls; context is the Android Context. */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, Object context) throws LinphoneCoreException {
        return new LinphoneCore(listener, context);
    }

    /** Parses "sip:user@domain", "user@domain" or "\"Name\" <sip:user@domain>". */
    public LinphoneAddress createLinphoneAddress(String address) throws LinphoneCoreException {
        if (address == null || address.trim().isEmpty()) {
            throw new LinphoneCoreException("Empty address");
        }
        return LinphoneAddress.parse(address, null);
    }
}
