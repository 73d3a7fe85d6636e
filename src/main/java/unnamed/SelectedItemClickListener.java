/*
 * Handles taps on entries of the selected-members list. It reads the onconid and adapter stored in
 * the view's tags; unless the tapped view is the clear button, it removes that member through the
 * list view and redraws.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;

public class SelectedItemClickListener implements View.OnClickListener {
    final ChooserSelectedListView listView;

    public SelectedItemClickListener(ChooserSelectedListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        String onconid = (String) view.getTag(R.id.tag_onconid);
        BaseAdapter adapter = (BaseAdapter) view.getTag(R.id.tag_adapter);
        // Taps on the clear button are ignored here.
        if (view.getId() != ChooserSelectedListView.clearButtonId) {
            listView.removeMember(onconid, adapter);
            listView.invalidate();
        }
    }
}
