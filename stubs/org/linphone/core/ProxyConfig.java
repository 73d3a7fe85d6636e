// Stand-in for org.linphone.core.ProxyConfig (liblinphone, new API): a SIP account and its registration state, which here ends Failed (or stays None when it does not register).
package org.linphone.core;

public class ProxyConfig {
    private Address identityAddress;
    private String serverAddr;
    private boolean registerEnabled;
    private RegistrationState state = RegistrationState.None;

    ProxyConfig() {
    }

    public void setIdentityAddress(Address address) {
        identityAddress = address;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public void setServerAddr(String server) {
        serverAddr = server;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void enableRegister(boolean enable) {
        registerEnabled = enable;
    }

    public boolean registerEnabled() {
        return registerEnabled;
    }

    public RegistrationState getState() {
        return state;
    }

    void setState(RegistrationState newState) {
        state = newState;
    }
}
