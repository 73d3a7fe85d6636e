/*
 * Hosts MgroupDataFragment in fg_content. The back key goes to the current fragment first, so an
 * active search is reset instead of the activity closing.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

public class MyGroupActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group);
		TitleView mgroupTitle = (TitleView) findViewById(R.id.title_bar);
		showMgroupFragment();
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = null;
		// The last fragment in the manager's list counts as the current one. If it is a
		// DealOnBackBaseFragment with an active search, back only resets that search.
		if (getSupportFragmentManager().getFragments().size() > 0) {
			fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
		}
		if (fragment != null && fragment instanceof DealOnBackBaseFragment) {
			DealOnBackBaseFragment dealOnBackBaseFragment = (DealOnBackBaseFragment) fragment;
			if (dealOnBackBaseFragment.searchActive) {
				dealOnBackBaseFragment.resetSearch();
				return;
			}
		}
		super.onBackPressed();
	}

	public final void showMgroupFragment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.fg_content, new MgroupDataFragment()).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}
}
