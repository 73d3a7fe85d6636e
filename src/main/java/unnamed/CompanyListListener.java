package unnamed;

/**
 * Told when the list of the user's companies has been fetched from the server.
 */
public interface CompanyListListener {
    /**
     * Called on the request's worker thread, and never with a null result.
     */
    void onCompanyListSynced(ApiResult result);
}
