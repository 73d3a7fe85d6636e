/*
 * Applies filter results on the UI thread by replacing the contents of the activity's friendRows,
 * so an adapter already holding that list sees the new rows. The first call builds an
 * InviteMemberAdapter over friendRows and the selected ids and sets it on the list view; later
 * calls only notify that adapter.
 */
package unnamed;

import java.util.ArrayList;

class SearchResultRunnable implements Runnable {

    final SearchFilterThread filterThread;
    final ArrayList results;

    SearchResultRunnable(SearchFilterThread filterThread, ArrayList results) {
        this.filterThread = filterThread;
        this.results = results;
    }

    @Override
    public void run() {
        try {
            filterThread.activity.friendRows.clear();
            filterThread.activity.friendRows.addAll(results);

            if (filterThread.activity.letterPositions == null) {
                filterThread.activity.letterPositions = new InviteMemberAdapter(filterThread.activity,
                        filterThread.activity.friendRows, filterThread.activity.selectedIds);
                filterThread.activity.friendListView.setAdapter(filterThread.activity.letterPositions);
            } else {
                filterThread.activity.letterPositions.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the progress dialog is hidden even when updating the list
            // throws.
            filterThread.activity.hideProgressDialog();
        }
    }
}
