package unnamed;

/**
 * An account saved on this phone after a login (the login screen lists them): the same record as
 * the account, with its type ("0" or empty for an account that logs in by name and password) and
 * the name shown for it.
 */
public class ContactInfo extends AccountManager {

    public String getType() {
        return getAccountType();
    }

    /**
     * The name shown in the login screen's list, the same value as getUsername.
     */
    public String getName() {
        return getUsername();
    }
}
