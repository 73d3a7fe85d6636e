/*
 * Runs OrgCacheHelper's company list sync on its own thread once started.
 */
package unnamed;

final class CompanySyncThread extends Thread {
    @Override
    public void run() {
        OrgCacheHelper.syncCompanyList();
    }
}
