/*
 * Shows the details of one task. The header icon, title and right-hand text come from intent
 * extras, and the list rows come from TaskListAbility, looked up by the task number. setValues
 * casts mAbility to TaskListAbility, so it relies on initAbility having created it. The title
 * bar's right image works as a back button with a slide-out animation.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.TaskListAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.widget.SelfControlInfoListView;
import com.ralreno.onloc.widget.TitleView;

import java.util.ArrayList;

public class CustVisitInfoActivity extends BaseActivity {
	private TitleView mTitleView;
	private ImageView iconIv;
	private TextView titleTv;
	private TextView infoTv;
	private SelfControlInfoListView mSelfControlInfoListView;
	private SelfControlInfoAdapter mSelfControlInfoAdapter;
	private TextView rightTv;
	private ArrayList<BaseSelfControlInfoEntry> dataList;
	int taskId;
	String taskNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is already set while the superclass's onCreate
		// runs.
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new TaskListAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_cust_visit_info);
	}

	@Override
	public void initViews() {
		iconIv = ((ImageView) findViewById(R.id.bti_icon_iv));
		titleTv = ((TextView) findViewById(R.id.bti_title_tv));
		rightTv = ((TextView) findViewById(R.id.bti_right_tv));
		infoTv = ((TextView) findViewById(R.id.bti_info_tv));
		mSelfControlInfoListView = ((SelfControlInfoListView) findViewById(R.id.bti_silv));
		mTitleView = ((TitleView) findViewById(R.id.ti_tv));
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		dataList = new ArrayList<BaseSelfControlInfoEntry>();
	}

	@Override
	public void setListeners() {
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back, then applies the animation pair set in setKeyCodeBackAnim instead of
				// the default transition.
				onBackPressed();
				overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void setValues() {
		Intent intent = getIntent();
		// Falls back to 0 when the extra is absent.
		taskId = intent.getIntExtra("TASK_ID", 0);
		taskNumber = intent.getStringExtra("TASK_NUMBER");
		// The list is looked up by the task number string, not by taskId; the 2 is passed through
		// unchanged.
		dataList=((TaskListAbility)mAbility).findTaskList4CustVisitById(taskNumber, 2);
		// A missing TASK_PIC_ID gives resource id 0.
		iconIv.setImageResource(intent.getIntExtra("TASK_PIC_ID", 0));
		titleTv.setText(intent.getStringExtra("TASK_TITLE"));
		rightTv.setText(intent.getStringExtra("TASK_RIGHTTEXT"));
		// The list is handed to the adapter before the adapter is attached, so the first layout
		// already has the rows.
		mSelfControlInfoAdapter.setList(dataList);
		mSelfControlInfoListView.setAdapter(mSelfControlInfoAdapter);
	}
}
