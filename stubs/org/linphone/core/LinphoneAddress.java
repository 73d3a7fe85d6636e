// Stand-in for org.linphone.core.LinphoneAddress (liblinphone, old API): a SIP address ("Name" <sip:user@domain>) split into its parts.
package org.linphone.core;

public class LinphoneAddress {
    private String displayName;
    private final String userName;
    private final String domain;

    LinphoneAddress(String userName, String domain, String displayName) {
        this.userName = userName;
        this.domain = domain;
        this.displayName = displayName;
    }

    /** Parses [display name] [<]sip:user@domain[>], where the scheme and the domain may be left out. */
    static LinphoneAddress parse(String address, String defaultDomain) {
        String s = address.trim();
        String display = null;
        int lt = s.indexOf('<');
        if (lt >= 0) {
            display = s.substring(0, lt).trim().replace("\"", "");
            int gt = s.indexOf('>', lt);
            s = s.substring(lt + 1, gt > lt ? gt : s.length());
        }
        if (s.startsWith("sip:")) {
            s = s.substring(4);
        } else if (s.startsWith("sips:")) {
            s = s.substring(5);
        }
        int semicolon = s.indexOf(';');
        if (semicolon >= 0) {
            s = s.substring(0, semicolon);
        }
        int at = s.indexOf('@');
        String user = at >= 0 ? s.substring(0, at) : s;
        String host = at >= 0 ? s.substring(at + 1) : defaultDomain;
        return new LinphoneAddress(user, host, display == null || display.isEmpty() ? null : display);
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getDomain() {
        return domain;
    }

    public String asStringUriOnly() {
        return "sip:" + userName + (domain != null ? "@" + domain : "");
    }

    public String asString() {
        return displayName != null ? "\"" + displayName + "\" <" + asStringUriOnly() + ">" : asStringUriOnly();
    }

    @Override
    public String toString() {
        return asString();
    }
}
