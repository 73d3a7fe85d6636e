/*
 * Runs EnterContactHandler's member data sync on a separate thread once started.
 */
package unnamed;

final class DepartmentSyncThread extends Thread {
    @Override
    public void run() {
        EnterContactHandler.syncMemberData();
    }
}
