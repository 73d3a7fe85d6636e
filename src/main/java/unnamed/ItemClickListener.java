/*
 * Handles a tap on any list item by dismissing the list activity's popup, regardless of the
 * position or id tapped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.im.ui.IMListActivity;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    final IMListActivity activity;

    public ItemClickListener(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        IMListActivity.getPopupAdapter(activity).dismiss();
    }
}
