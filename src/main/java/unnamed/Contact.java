package unnamed;

/**
 * A personal (phone book) contact as it is synced with the server and kept in the backup table
 * personal_contact_backup: contactId is the raw contact id in the phone book, uuid the server's
 * id, extra2 the account it belongs to, op the sync operation ("a" add, "m" modify, "d" delete).
 */
public class Contact {
    public String uuid;
    public String contactId;
    public String name;
    public String hphone;
    public String ofphone;
    public String mphone1;
    public String mphone2;
    public String mphone3;
    public String fax;
    public String email1;
    public String email2;
    public String email3;
    public String company;
    public String department;
    public String title;
    public String faddress;
    public String waddress;
    public String homepage;
    public String onconaccount;
    public String photo;
    public String extra2;
    public String op;

    /** What matches the same person on the phone and on the server: the name and mobile numbers. */
    public String getKey() {
        // Null and "" give the same part. For example, name "Ann", mphone1 "139" and the others
        // null give "Ann|139||". Contacts that differ only outside these four fields share a key.
        return norm(name) + "|" + norm(mphone1) + "|" + norm(mphone2) + "|" + norm(mphone3);
    }

    /** Same contents (the ids, account and operation aside). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        Contact c = (Contact) o;
        // The 17 content fields are compared, with null taken as "", so uuid, contactId, photo,
        // extra2 and op never matter.
        String[] a = contents();
        String[] b = c.contents();
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This hashes the same array equals compares, so equal contacts always hash alike.
        return java.util.Arrays.hashCode(contents());
    }

    private String[] contents() {
        return new String[] { norm(name), norm(hphone), norm(ofphone), norm(mphone1), norm(mphone2),
                norm(mphone3), norm(fax), norm(email1), norm(email2), norm(email3), norm(company),
                norm(department), norm(title), norm(faddress), norm(waddress), norm(homepage),
                norm(onconaccount) };
    }

    private static String norm(String s) {
        return s == null ? "" : s;
    }
}
