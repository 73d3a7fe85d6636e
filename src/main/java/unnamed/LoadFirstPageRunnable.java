/*
 * Restarts the sync thread for the current busiPage, passing "1" and seven empty strings, without
 * changing the page number.
 */
package unnamed;

class LoadFirstPageRunnable implements Runnable {

    LoadFirstPageRunnable(OrganizationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startSyncThread("1", "", "", "", "",
                "", "","", fragment.busiPage + "");
    }

    final OrganizationFragment fragment;
}
