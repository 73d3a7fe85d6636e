package unnamed;

/**
 * A person of a group (an organisation's department, or the phone book) shown on the follow list
 * (table attention_phone): contactId is the mobile; attentionStatus "1" when followed.
 */
public class AttentionContact {
    public String contactId;
    public String name;
    /**
     * Starts as "0"; any value other than "1" shows as not followed.
     */
    public String attentionStatus = "0";
    public String charIndex;
    public String groupId;
    public String enterCode;
    public String empId;
}
