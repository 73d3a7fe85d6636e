package unnamed;

/**
 * A category (industry) of public accounts: a tab of the public-account list, kept in the
 * public_account_indicator table.
 */
public class PublicAccountIndicator {
    public String id;
    public String name;
    public String updTime;
}
