package unnamed;

/**
 * The consent tip shown before the first visit to the connections: confirming opens them.
 */
class SyncProgressCallback implements ActionListener {
    @Override
    public void onPositive() {
        fragment.startConnections(fragment.getActivity());
    }

    @Override
    public void onNegative() {
    }

    final OrganizationFragment fragment;

    SyncProgressCallback(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
