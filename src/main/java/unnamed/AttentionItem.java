package unnamed;

/**
 * A person the user follows (table attention_person); contactId is the mobile.
 */
public class AttentionItem {
    /**
     * This mobile is what AttentionCache keeps as the follow key.
     */
    public String contactId;
    public String name;
    public String avatar;
    public String source;
    /** first letter of the name, for the index bar */
    public String charIndex;
}
