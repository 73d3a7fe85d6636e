/*
 * Click handler that starts IMListActivity's contact search for its stored activity on every click
 * of the view.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.IMListActivity;

public class IMListRefreshClickListener implements View.OnClickListener {

    final IMListActivity activity;

    public IMListRefreshClickListener(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        IMListActivity.startContactSearch(activity);
    }
}
