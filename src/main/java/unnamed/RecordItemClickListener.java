package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * A recent search tapped: it is put in the search box and searched again.
 */
public class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final MallListActivity activity;

    public RecordItemClickListener(MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current suggestions are ignored.
        if (position < 0 || position >= activity.suggestions.size()) {
            return;
        }
        String keyword = activity.suggestions.get(position);
        activity.titleView.searchBar.searchEdit.setText(keyword);
        // Puts the cursor after the last character of the keyword.
        activity.titleView.searchBar.searchEdit.setSelection(keyword.length());
        MallListActivity.startSearch(activity);
    }
}
