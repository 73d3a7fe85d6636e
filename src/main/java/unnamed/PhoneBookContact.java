package unnamed;

import java.io.Serializable;

/**
 * A contact of the phone book as ContactsProvider reads it (id, name, mobile number, e-mail, sort key),
 * or a member chosen from the organisation (memberId).
 */
public class PhoneBookContact implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String contactId;
    public String memberId;
    public String name;
    public String mobile;
    public String email;
    /** pinyin of the name, for sorting and the index */
    public String sortKey;
}
