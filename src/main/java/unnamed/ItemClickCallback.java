package unnamed;

/** A tap on a member's video; the member's number is passed (empty for none). */
public interface ItemClickCallback {
    /**
     * An empty string, not null, means no member.
     */
    void onItemClick(String mobile);
}
