/*
 * Closes the share popup and passes the tapped item's label to ShareManager.shareTo. Positions
 * index into the same list the adapter was built from, so labels and rows line up.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareManager manager;
	final List items;
	
	ShareItemClickListener(ShareManager manager, List items) {
		this.manager = manager;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		manager.menuPopup.dismiss();
		
		String s = (String) items.get(position);
		manager.shareTo(s);
	}
	
}
