package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * A person of the user's connections (contacts of contacts): who they are, how they relate to the
 * user, and what the user may do with them (follow, see their space, contact them).
 */
public class ConnectionsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String rmid;
    public String name;
    public String mobile;
    public String phone;
    public String email;
    public String avatar;
    public String avatarUrl;
    public String subtitle;
    public String description;
    public String extraInfo;
    public String contactKey;
    /** "1" uses the app */
    public String onconUser;
    /** "1" registered */
    public String registered;
    /** "1" a direct contact */
    public String relation;
    /** degree of the connection */
    public String relationship;
    public String friendCount;
    public String commonFriends;
    public String cardValue3;
    public String cardValue4;
    public String zoneEnabled;
    public String followEnabled;
    public String contactEnabled;
}
