/*
 * Click handler that forwards every click on its view to the fragment's openContactSearch().
 */
package unnamed;

import android.view.View;

class FragmentMenuClickListener implements View.OnClickListener {

	final ImThreadListFragment owner;

	FragmentMenuClickListener(ImThreadListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.openContactSearch();
	}
}
