package unnamed;

import java.io.Serializable;

/**
 * An attendee of a live conference (someone watching), as listed and searched on the attendee
 * screen: phone number, name, account and the text the search matches.
 */
public class ConfAttendee implements Serializable {
    public String mobile = "";
    public String name = "";
    public String account = "";
    /** Name, number and pinyin joined, lower case. */
    public String searchKey = "";

    public ConfAttendee() {
    }

    public ConfAttendee(String mobile, String name, String account) {
        // Nulls become empty strings, so searchKey never holds the word "null".
        this.mobile = mobile == null ? "" : mobile;
        this.name = name == null ? "" : name;
        this.account = account == null ? "" : account;
        // Built once here; later field changes leave it stale, and the no-arg constructor leaves
        // it empty.
        searchKey = (this.name + " " + this.mobile + " " + this.account).toLowerCase();
    }
}
