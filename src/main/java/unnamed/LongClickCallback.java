package unnamed;

/** A long press on a member's video; the member's number is passed (empty for none). */
public interface LongClickCallback {
    /**
     * mobile is "" rather than null when no member is given.
     */
    void onLongClick(String mobile);
}
