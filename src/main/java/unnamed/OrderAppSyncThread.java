/*
 * On a background thread, syncs picture data for the given account, user, session and company. It
 * then syncs categories for that account, always in that order.
 */
package unnamed;

final class OrderAppSyncThread extends Thread {
    final String accountId;
    final String userId;
    final String sessionId;
    final String companyId;

    OrderAppSyncThread(String accountId, String userId,
                String sessionId, String companyId) {
        super();
        this.accountId = accountId;
        this.userId = userId;
        this.sessionId = sessionId;
        this.companyId = companyId;
    }

    @Override
    public void run() {
        OrderAppHandler.syncPictureData(accountId, userId, sessionId, companyId);
        OrderAppHandler.syncCategories(accountId);
    }
}
