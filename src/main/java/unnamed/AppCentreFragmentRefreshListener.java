package unnamed;

import android.widget.ScrollView;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

class AppCentreFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final AppCentreFragment fragment;

	AppCentreFragmentRefreshListener(AppCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The company list is fetched again; its listeners (this fragment among them) reload the
		// apps, and message 7 then stops the spinner.
		OrgCacheHelper.startSync();
	}
}
