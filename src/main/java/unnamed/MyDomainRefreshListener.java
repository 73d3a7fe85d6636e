/*
 * When the list view asks for a refresh, resets the activity's page number to 1 before reloading,
 * so the reload starts from the first page.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.DomianListView;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class MyDomainRefreshListener implements DomianListView.OnRefreshListener {

	final UI_MyDomainActivity activity;
	
	public MyDomainRefreshListener(UI_MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		UI_MyDomainActivity.setPage(activity, 1);
		UI_MyDomainActivity.refreshList(activity);
	}
}
