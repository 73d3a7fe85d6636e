/*
 * Item click handler for the fragment's list that ignores which row was tapped and delegates to
 * contactsHelper.onListItemClick().
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class IMListItemClickListener implements AdapterView.OnItemClickListener {

	final ImThreadListFragment owner;

	IMListItemClickListener(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		owner.contactsHelper.onListItemClick();
	}
}
