/*
 * Removes a member from a ChooserSelectedListView when its item is clicked, reading the member's
 * onconid and its adapter from tags stored on the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;

public class SelectedItemClickListener2 implements View.OnClickListener {

	final ChooserSelectedListView view;

	public SelectedItemClickListener2(ChooserSelectedListView listView) {
		view = listView;
	}

	@Override
	public void onClick(View clicked) {
		String onconId = (String) clicked.getTag(R.id.tag_onconid);
		BaseAdapter adapter = (BaseAdapter) clicked.getTag(R.id.tag_adapter);
		// Clicks on the view whose id equals excludedViewId are ignored; other clicks remove the
		// member and then invalidate so the list redraws.
		if (clicked.getId() != ChooserSelectedListView.excludedViewId) {
			view.removeMember(onconId, adapter);
			view.invalidate();
		}
	}
}
