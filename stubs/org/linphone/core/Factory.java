// Stand-in for org.linphone.core.Factory (liblinphone, new API): makes cores and addresses.
package org.linphone.core;

public class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory instance() {
        return INSTANCE;
    }

    /** A core in state Off; the config paths are not read. context is the Android Context. */
    public Core createCore(String configPath, String factoryConfigPath, Object context) {
        return new Core(context);
    }

    /** Parses "sip:user@domain" or "user@domain"; null when empty. */
    public Address createAddress(String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        return Address.parse(address, null);
    }
}
