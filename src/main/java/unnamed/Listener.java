package unnamed;

/**
 * Receives items, labels, details and account entries as they arrive.
 */
public interface Listener {
    void onItem(final ApiResult result);

    void onLabel(final String text);

    void onDetail(final String text);

    void onEntry(final PublicAccount account);
}
