package unnamed;

import android.widget.ScrollView;

import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

class RefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final AppCentreFragment fragment;

	RefreshListener2(AppCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Only the org cache is cleared here; the spinner is stopped later by message 7.
		OrgCacheHelper.clearCache();
	}
}
