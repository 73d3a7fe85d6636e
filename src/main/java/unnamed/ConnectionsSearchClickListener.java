/*
 * Runs a search from the list screen's search bar. The bar text becomes the activity's key word,
 * and the list is reloaded unless that key word is empty.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ConnectionsListActivity;

public class ConnectionsSearchClickListener implements View.OnClickListener {
    private final ConnectionsListActivity activity;

    public ConnectionsSearchClickListener(ConnectionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConnectionsListActivity.setKeyWord(activity, activity.searchBar.getText());
        // No trimming happens, so a key word of two spaces has length 2 and triggers a reload.
        if (ConnectionsListActivity.getKeyWord(activity).length() != 0) {
            ConnectionsListActivity.reloadList(activity);
        } else {
            Toast.makeText(v.getContext(), R.string.input_keyword, Toast.LENGTH_SHORT).show();
        }
    }
}
