package com.ralreno.oncon.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person of the user's connections (contacts of contacts): who they are, how they relate to the
 * user, and what the user may do with them (follow, see their space, contact them).
 */
public class ConnectionsInfo implements Parcelable {

    public String id;
    public String rmid;
    public String name;
    public String mobile;
    public String phone;
    public String email;
    public String avatar;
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
    /**
     * Counts are kept as strings, so read them with a parse that allows empty or null values.
     */
    public String friendCount;
    public String commonFriends;
    public String cardValue3;
    public String cardValue4;
    /**
     * The following three flags, with isContactor, decide what the user may do with this person.
     */
    public String zoneEnabled;
    public String followEnabled;
    public String contactEnabled;
    /** "1" when the person's card may be shared */
    public String isContactor;
    /** what a shared card of the person shows */
    public String sex;
    public String title;
    public String summary;

    /**
     * CREATOR needs this empty constructor; it then fills every field from the parcel.
     */
    public ConnectionsInfo() {
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags.
        return 0;
    }

    /** Written in field order; CREATOR reads them back in the same order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes out as a string, and null is written as null. A new field must be added
        // at the same place here and in CREATOR, or every later field reads shifted.
        dest.writeString(id);
        dest.writeString(rmid);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(extraInfo);
        dest.writeString(contactKey);
        dest.writeString(onconUser);
        dest.writeString(registered);
        dest.writeString(relation);
        dest.writeString(relationship);
        dest.writeString(friendCount);
        dest.writeString(commonFriends);
        dest.writeString(cardValue3);
        dest.writeString(cardValue4);
        dest.writeString(zoneEnabled);
        dest.writeString(followEnabled);
        dest.writeString(contactEnabled);
        dest.writeString(isContactor);
        dest.writeString(sex);
        dest.writeString(title);
        dest.writeString(summary);
    }

    public static final Parcelable.Creator<ConnectionsInfo> CREATOR = new Parcelable.Creator<ConnectionsInfo>() {
        @Override
        public ConnectionsInfo createFromParcel(Parcel in) {
            ConnectionsInfo info = new ConnectionsInfo();
            // Reads in exactly the order writeToParcel writes. One field out of step shifts every
            // value after it.
            info.id = in.readString();
            info.rmid = in.readString();
            info.name = in.readString();
            info.mobile = in.readString();
            info.phone = in.readString();
            info.email = in.readString();
            info.avatar = in.readString();
            info.subtitle = in.readString();
            info.description = in.readString();
            info.extraInfo = in.readString();
            info.contactKey = in.readString();
            info.onconUser = in.readString();
            info.registered = in.readString();
            info.relation = in.readString();
            info.relationship = in.readString();
            info.friendCount = in.readString();
            info.commonFriends = in.readString();
            info.cardValue3 = in.readString();
            info.cardValue4 = in.readString();
            info.zoneEnabled = in.readString();
            info.followEnabled = in.readString();
            info.contactEnabled = in.readString();
            info.isContactor = in.readString();
            info.sex = in.readString();
            info.title = in.readString();
            info.summary = in.readString();
            return info;
        }

        @Override
        public ConnectionsInfo[] newArray(int size) {
            // Slots start as null until the framework fills them.
            return new ConnectionsInfo[size];
        }
    };
}
