package unnamed;

/**
 * A person recommended to follow (table attention_recommend). newFlag "1" until the list has been
 * seen; focused "1" once followed.
 */
public class RecommendAttentionItem {
    public String id;
    public String contactId;
    public String name;
    public String source;
    /**
     * Flags are stored as the strings "0" and "1". A new item starts as neither followed nor new.
     */
    public String focused = "0";
    public String newFlag = "0";
    public String insertDate;

    @Override
    public String toString() {
        return "RecommendAttentionItem [id=" + id + ", contactId=" + contactId + ", name=" + name
                + ", focused=" + focused + ", newFlag=" + newFlag + "]";
    }
}
