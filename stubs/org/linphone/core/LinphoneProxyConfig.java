// Stand-in for org.linphone.core.LinphoneProxyConfig (liblinphone, old API): a SIP account (identity, proxy) and its registration state, which here never becomes RegistrationOk.
package org.linphone.core;

public class LinphoneProxyConfig {
    private final LinphoneAddress identity;
    private final String proxy;
    private final boolean registerEnabled;
    private LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

    LinphoneProxyConfig(LinphoneAddress identity, String proxy, boolean registerEnabled) {
        this.identity = identity;
        this.proxy = proxy;
        this.registerEnabled = registerEnabled;
    }

    public String getIdentity() {
        return identity.asString();
    }

    public String getDomain() {
        return identity.getDomain();
    }

    public boolean registerEnabled() {
        return registerEnabled;
    }

    public LinphoneCore.RegistrationState getState() {
        return state;
    }

    void setState(LinphoneCore.RegistrationState newState) {
        state = newState;
    }

    public boolean isRegistered() {
        return state == LinphoneCore.RegistrationState.RegistrationOk;
    }
}
