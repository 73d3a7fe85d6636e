/*
 * Runnable that only requests a new layout of the horizontal list, for posting to run later.
 */
package unnamed;

import com.ralreno.oncon.widget.HorizontialListView;

public class HorizontalListRelayoutTask implements Runnable {
	final HorizontialListView list;

	public HorizontalListRelayoutTask(HorizontialListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.requestLayout();
	}

}
