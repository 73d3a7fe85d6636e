// Stand-in for org.linphone.core.Address (liblinphone, new API): a SIP address (sip:user@domain) split into its parts.
package org.linphone.core;

public class Address {
    private final String username;
    private final String domain;

    Address(String username, String domain) {
        this.username = username;
        this.domain = domain;
    }

    /** Parses [<]sip:user@domain[>], where the scheme and the domain may be left out. */
    static Address parse(String address, String defaultDomain) {
        LinphoneAddress parsed = LinphoneAddress.parse(address, defaultDomain);
        return new Address(parsed.getUserName(), parsed.getDomain());
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public String asStringUriOnly() {
        return "sip:" + username + (domain != null ? "@" + domain : "");
    }

    @Override
    public String toString() {
        return asStringUriOnly();
    }
}
