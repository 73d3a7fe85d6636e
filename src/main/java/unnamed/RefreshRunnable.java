/*
 * Runnable that calls the static restartRecommendService of OrganizationFragment.
 */
package unnamed;

class RefreshRunnable implements Runnable {

    RefreshRunnable(OrganizationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OrganizationFragment.restartRecommendService();
    }

    final OrganizationFragment fragment;
}
