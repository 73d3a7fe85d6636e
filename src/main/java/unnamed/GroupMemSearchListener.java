/*
 * Connects the member search bar to the activity: search refreshes the shown members and clear
 * reloads them.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMemMngActivity;
import com.ralreno.oncon.widget.SearchBar;

public class GroupMemSearchListener implements SearchBar.OnSearchListener {
	final IMGroupMemMngActivity activity;
	
	public GroupMemSearchListener(IMGroupMemMngActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void search() {
		IMGroupMemMngActivity.refreshMembers(activity);
	}
	
	@Override
	public void clear() {
		IMGroupMemMngActivity.reloadMembersStatic(activity);
	}
}
