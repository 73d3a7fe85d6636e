/*
 * Records the tapped row as the selected language in both the activity and its list adapter, then
 * redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.LanguageChangeActivity;

public class LanguageChangeItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageChangeActivity activity;

    public LanguageChangeItemClickListener(LanguageChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        LanguageChangeActivity.setSelectedIndex(activity, position);
        // The adapter's position is set before notifyDataSetChanged, so the redraw marks the new
        // row.
        LanguageChangeActivity.getAdapter(activity).setSelectedPosition(position);
        LanguageChangeActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
