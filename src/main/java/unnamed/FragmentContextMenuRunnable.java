/*
 * Deletes the conversation picked from the fragment's thread-list context menu. It runs on the UI
 * thread, maps the menu's adapter position to a thread id, removes that thread, clears its unread
 * count, then reloads the fragment's threads.
 */
package unnamed;

import android.widget.AdapterView;

class FragmentContextMenuRunnable implements Runnable {

	final FragmentContextMenuTask runnable;

	FragmentContextMenuRunnable(FragmentContextMenuTask runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) runnable.item.getMenuInfo();

		// Position is shifted down by one to index the thread id list, so row 3 maps to index 2.
		String threadId = MessageManager.getInstance().getThreadIds().get(info.position - 1);

		MessageManager.getInstance().removeThread(threadId);

		MessageNotifier.getInstance().clearUnread(threadId);

		runnable.owner.reloadThreads();
	}
}
