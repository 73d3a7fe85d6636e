/*
 * Opens the filter chooser for one filter slot. If the slot's options are not cached yet, it asks
 * an AccountRequester for them and lets DistTwoOptionsCallback fill the cache. Once the options
 * are cached, it builds a FilterDialog from them and shows it after dismissing any dialog already
 * open.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

public class DistTwoItemClickListener implements View.OnClickListener {
    final ConnectionsDistTwoActivity activity;
    private final View view;
    final int position;

    public DistTwoItemClickListener(ConnectionsDistTwoActivity activity, View view, int position) {
        this.activity = activity;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        view.setSelected(true);

        if (ConnectionsDistTwoActivity.getFilterOptions(activity)
                .get(position) == null) {
            AccountRequester requester = new AccountRequester(
                    activity, new DistTwoOptionsCallback(this));
            // The slot position is sent as text, so slot 2 is sent as "2", and the same position
            // is the key for the cached options.
            requester.removeEntry(String.valueOf(position));
        } else {
            ConnectionsDistTwoActivity.FilterDialog dialog = activity.new FilterDialog(
                    activity, ConnectionsDistTwoActivity.getFilterView(activity), ConnectionsDistTwoActivity.getFilterOptions(activity)
                    .get(position), position);
            activity.dismissFilterDialog();
            dialog.show();
        }
    }
}
