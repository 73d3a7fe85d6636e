/*
 * Shows the stored location-tracking rule as five label and value rows: start date, end date,
 * interval followed by the seconds string, daily start time and daily end time. setValues reads
 * the rule from the application's preference manager and uses a new LocationRule when none is
 * stored. It hands the rows to a SelfControlInfoAdapter for the custom list view. A warning text
 * appears when the formatted daily start time is reported empty.
 */
package com.ralreno.onloc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.LocationRule;
import com.ralreno.onloc.widget.SelfControlInfoListView;

import java.util.ArrayList;

/**
 * 位置跟踪规则
 */
public class LocationRuleActivity extends BaseActivity {

	SelfControlInfoListView mListView;
	SelfControlInfoAdapter mSelfControlInfoAdapter;
	SimpleTextViewEntry lrSdate;
	SimpleTextViewEntry lrEdate;
	SimpleTextViewEntry lrTimeInterval;
	SimpleTextViewEntry lrDayStartTime;
	SimpleTextViewEntry lrDayEndTime;
	ArrayList<BaseSelfControlInfoEntry> entryList;
	private LocationRule locationRule;
	TextView time_error_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_location_rule);
	}

	@Override
	public void initViews() {
		mListView = (SelfControlInfoListView) findViewById(R.id.lr_lv);
		time_error_tv = (TextView)findViewById(R.id.time_error_tv);
	}
	@Override
	public void setListeners() {

	}
	@Override
	public void setKeyCodeBackAnim() {
		// Animation resources used when the back key closes this screen.
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_scale_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void setValues() {
		entryList = new ArrayList<BaseSelfControlInfoEntry>();
		locationRule = MyApplication.getInstance().preferencesMan
				.getLocationRule();

		if (locationRule == null) {
			// An empty rule replaces a missing one so the getters below can be called without null
			// checks.
			locationRule = new LocationRule();
		}
		lrSdate = new SimpleTextViewEntry(
				getString(R.string.location_sdate),
				StringUtil.repNull(locationRule.getRuleStartTime()),
				LocationRuleActivity.this);
		entryList.add(lrSdate);
		lrEdate = new SimpleTextViewEntry(getString(R.string.location_edate),
				StringUtil.repNull(locationRule.getRuleEndTime()),
				LocationRuleActivity.this);
		entryList.add(lrEdate);
		lrTimeInterval = new SimpleTextViewEntry(
				getString(R.string.location_timeinterval),
				StringUtil.repNull(locationRule.getInteval())
						+ getString(R.string.second), LocationRuleActivity.this);
		entryList.add(lrTimeInterval);

		String startTime = StringUtil.repNull(locationRule.getDayStartTime());
		// Daily times longer than two characters get a colon after the first two, e.g. "0830"
		// becomes "08:30"; shorter values are shown unchanged.
		if (startTime.length() > 2) {
			startTime = startTime.substring(0, 2) + ":"
					+ startTime.substring(2);
		}
		
		lrDayStartTime = new SimpleTextViewEntry(
				getString(R.string.location_stime),
				startTime,
				LocationRuleActivity.this);
		entryList.add(lrDayStartTime);
		
		String endTime = StringUtil.repNull(locationRule.getDayEndTime());
		if (endTime.length() > 2) {
			endTime = endTime.substring(0, 2) + ":" + endTime.substring(2);
		}
		lrDayEndTime = new SimpleTextViewEntry(
				getString(R.string.location_etime),
				endTime,
				LocationRuleActivity.this);
		entryList.add(lrDayEndTime);

		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		mSelfControlInfoAdapter.setList(entryList);
		mListView.setAdapter(mSelfControlInfoAdapter);
		
		// Only the start time decides the warning; an empty end time alone leaves it hidden.
		if (StringUtil.isNull(startTime)) {
			time_error_tv.setVisibility(View.VISIBLE);
		} else {
			time_error_tv.setVisibility(View.GONE);
		}
		
	}

}
