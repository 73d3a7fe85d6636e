/*
 * Runnable that refreshes a FriendCircleEntryBar through the static refreshBar, so the refresh can
 * be posted to run later.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleEntryBar;

public class EntryBarRunnable implements Runnable {

	final FriendCircleEntryBar entryBar;

	public EntryBarRunnable(FriendCircleEntryBar entryBar) {
		super();
		this.entryBar = entryBar;
	}

	@Override
	public void run() {
		FriendCircleEntryBar.refreshBar(entryBar);

	}

}
