package unnamed;

/** The list of live broadcasts (or their viewers) fetched. */
public interface LiveListCallback {
    /**
     * Check result.success before reading lives or members.
     */
    void onResult(LiveListResult result);
}
