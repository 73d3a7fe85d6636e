/*
 * Removes the conversation chosen from IMListActivity's context menu. It drops the thread and its
 * unread count, rebuilds the activity's thread list and only then notifies the adapter, so the
 * adapter redraws from the updated data.
 */
package unnamed;

import android.widget.AdapterView;

import com.ralreno.oncon.app.im.ui.IMListActivity;

class IMListContextMenuRunnable implements Runnable {

	final IMListContextMenuTask owner;

	IMListContextMenuRunnable(IMListContextMenuTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) owner.item.getMenuInfo();

		// Row position minus one indexes the thread id list, so position 1 maps to index 0.
		String friendId = MessageManager.getInstance().getThreadIds().get(menuInfo.position - 1);

		MessageManager.getInstance().removeThread(friendId);

		MessageNotifier.getInstance().clearUnread(friendId);

		IMListActivity.updateThreadList(owner.activity);

		IMListActivity.getAdapter(owner.activity).notifyDataSetChanged();
	}
}
