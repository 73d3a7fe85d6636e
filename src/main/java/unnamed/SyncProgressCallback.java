package unnamed;

class SyncProgressCallback implements ContactActionListener {
    @Override
    public void onRefresh() {
        // Each refresh callback rescans the fragment's items against its current activity.
        fragment.rescanItems(fragment.getActivity());
    }

    @Override
    public void onRelease() {
    }

    final OrganizationFragment fragment;

    SyncProgressCallback(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
