/*
 * Holds the fragment and the chosen context-menu item, and on run passes the thread removal to the
 * activity's UI thread through FragmentContextMenuRunnable.
 */
package unnamed;

import android.view.MenuItem;

class FragmentContextMenuTask implements Runnable {

	final ImThreadListFragment owner;
	final MenuItem item;

	FragmentContextMenuTask(ImThreadListFragment imThreadListFragment, MenuItem item) {
		this.owner = imThreadListFragment;
		this.item = item;
	}

	@Override
	public void run() {
		owner.getActivity().runOnUiThread(new FragmentContextMenuRunnable(this));
	}
}
