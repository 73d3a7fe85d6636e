/*
 * Forwards adapter changes to the horizontal list. A change sets the list's data-changed flag
 * under the list's lock, and an invalidation resets the list. Both then force a redraw and a new
 * layout pass.
 */
package unnamed;

import android.database.DataSetObserver;

import com.ralreno.oncon.widget.HorizontialListView;

public class HorizontalListDataObserver extends DataSetObserver {
	final HorizontialListView list;

	public HorizontalListDataObserver(HorizontialListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		synchronized (list) {
			HorizontialListView.setDataChanged(list, true);
		}
		list.invalidate();
		list.requestLayout();
	}

	@Override
	public void onInvalidated() {
		HorizontialListView.resetList(list);
		list.invalidate();
		list.requestLayout();
	}
}
