/*
 * Copies a tapped row's checked state from the list view into its item and into
 * ImageSelectionHolder.albumCache, keyed by enterCode, then redraws the list. The list view's
 * check state is read, so the list view must already have toggled it when this runs.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.fc.selectimage.Fc_SetActivity;

public class SelectItemClickListener implements AdapterView.OnItemClickListener {

    final Fc_SetActivity activity;
    public SelectItemClickListener(Fc_SetActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        boolean isSelect = Fc_SetActivity.getListView(activity).isItemChecked(i);
        Fc_SetActivity.getItemList(activity).get(i).isSelect = isSelect;
        if (isSelect) {
            // Two items with the same enterCode share one cache entry, and the later one replaces
            // the earlier.
            ImageSelectionHolder.albumCache.put(Fc_SetActivity.getItemList(activity).get(i).enterCode, Fc_SetActivity.getItemList(activity).get(i));
        } else {
            ImageSelectionHolder.albumCache.remove(Fc_SetActivity.getItemList(activity).get(i).enterCode);
        }
        Fc_SetActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
