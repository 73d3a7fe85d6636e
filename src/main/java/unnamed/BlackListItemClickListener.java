/*
 * Opens details for a tapped blacklist number: a number found by isBlockedInDatabase opens as a
 * contact, otherwise one found by isBlockedInAccount opens as a friend detail with a resolved
 * display name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.BlackListActivity;
import com.ralreno.oncon.application.MyApplication;

/** 列表项点击 */
public class BlackListItemClickListener implements AdapterView.OnItemClickListener {

	final BlackListActivity activity;

	public BlackListItemClickListener(BlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes getBlackNumbers directly, so that list must match the adapter's order.
		// The database check runs first, so a number passing both opens as a contact, and one
		// passing neither does nothing.
		if (BlackListActivity.isBlockedInDatabase(BlackListActivity.getBlackNumbers(activity).get(position))) {
			ContactLauncher.openContactByNumber(activity, BlackListActivity.getBlackNumbers(activity).get(position));
		} else if (BlackListActivity.isBlockedInAccount(BlackListActivity.getBlackNumbers(activity).get(position))) {
			// Only mobile and name are set on this new entry before it goes to openFriendDetail.
			BlackListEntry user = new BlackListEntry();
			user.mobile = BlackListActivity.getBlackNumbers(activity).get(position);
			user.name = new DisplayNameResolver(MyApplication
					.getInstance()).getDisplayName(BlackListActivity.getBlackNumbers(activity).get(position));
			ContactLauncher.openFriendDetail(activity, user);
		}
	}
}
