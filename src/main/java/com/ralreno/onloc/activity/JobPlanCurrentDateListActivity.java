/*
 * Shows the job plans stored for one date, taken from the "current_data" extra or else today's
 * date, and sets the title button and click behaviour from how that date compares with today.
 * initAbility fixes titleText, initViews binds the title and the layouts, and setValues loads the
 * plans from JobPlanDbAdapter, fills either the list or the empty-state layout, and copies the
 * plans into the shared CustomerChooserData singleton. The sign of DateUtil.dateCompare(today,
 * titleText) decides the branches: zero lets a tapped plan open for submission, and a negative
 * value shows a notice instead of opening the add screen from the empty-state text. The listeners
 * recompute that value on each click rather than storing it.
 */
package com.ralreno.onloc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.adapter.JobPlanCurrentDateTaskListAdapter;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.entry.CustomerChooserData;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.widget.TitleView;

import java.util.ArrayList;

public class JobPlanCurrentDateListActivity extends BaseActivity {

	// 导航的控件
	private TitleView mTitleView;
	
	private ListView current_jobplan_list ;
	private LinearLayout current_jobplan_linearlayout ;
	
	private LinearLayout no_current_jobplan_linearlayout ;
	private TextView now_enact_jobplan_textview , jobplan_des;
	private JobPlanDbAdapter dbAdapter;
	private JobPlanCurrentDateTaskListAdapter  mjobPlanListAdapter;
	/**
	 * Plans for titleText as loaded in setValues; item clicks index into it by list position,
	 * which lines up because the adapter is given this same list.
	 */
	ArrayList<JobPlanInfo> dbJobPlanArrayList;
	/**
	 * Date string shown in the title and passed on as "jobplan_text"; it falls back to today's
	 * date string when the extra is absent or StringUtil.isNull holds for it.
	 */
	String titleText;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		
	}

	private Context context;

	@Override
	public void initAbility() {
		// getExtras can return null when the intent carries no extras, hence the check before
		// reading the date.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			titleText = bundle.getString("current_data");
		}
		if(StringUtil.isNull(titleText)){
			titleText = DateUtil.getDateString(DateUtil.getCurrentDate());
		}

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_jobplan_currentdate_list);
		
	}

	@Override
	public void initViews() {
		mTitleView = (TitleView) findViewById(R.id.icl_tv);
		// Reads titleText, so initAbility has to run before initViews or the title is built from
		// null.
		mTitleView.setTitle(DateUtil.getDateFormatString(titleText));

		mTitleView.setLeftImageText(getResources().getString(
				R.string.back));
		current_jobplan_linearlayout = (LinearLayout) findViewById(R.id.current_jobplan_linearlayout);
		current_jobplan_list = (ListView) findViewById(R.id.current_jobplan_list);
		
		//不存在需要做的工作计划,创建底部影响的布局
		no_current_jobplan_linearlayout = (LinearLayout) findViewById(R.id.no_current_jobplan_linearlayout);
		now_enact_jobplan_textview = (TextView) findViewById(R.id.now_enact_jobplan_textview);
		//提示信息(未制定工作计划或者已到日期)
		jobplan_des = (TextView) findViewById(R.id.jobplan_des);
		
		
	}

	@Override
	public void setValues() {
		
		// setValues uses mTitleView and the layouts bound in initViews, so it must run after it.
		dbAdapter = (JobPlanDbAdapter) ((MyApplication)getApplication()).w.getDbAdapter("JobPlanDbAdapter");
		// 清空工作计划关联集合数据
		CustomerChooserData.getInstance().clear();
		dbJobPlanArrayList = dbAdapter.findJobInfoFromData(StringUtil.isNull(titleText)?DateUtil.getDateString(DateUtil.getCurrentDate()):titleText);
		
		
		int dif = DateUtil.dateCompare(DateUtil.getDateString(DateUtil.getCurrentDate()), titleText);
		// For a zero or positive dif the right button depends only on whether plans exist: three
		// plans give the sync icon labelled edit, none give the add icon. A negative dif leaves
		// the right image as the layout set it.
		if(dif>=0){
			if(dif==0){
				if(dbJobPlanArrayList.size()>0){
					mTitleView.setRightImageSrc(R.drawable.w_jobplan_synch_focuse);
					mTitleView.setRightImageText(getResources().getString(
							R.string.edit));
				}else{
					mTitleView.setRightImageSrc(R.drawable.w_common_title_add);
				}
			}else{
				if(dbJobPlanArrayList.size()>0){
					mTitleView.setRightImageSrc(R.drawable.w_jobplan_synch_focuse);
					mTitleView.setRightImageText(getResources().getString(
							R.string.edit));
				}else{
					mTitleView.setRightImageSrc(R.drawable.w_common_title_add);
				}
			}
		}
		
		if(dbJobPlanArrayList.size()>0){
			CustomerChooserData.getInstance().addArrayList(dbJobPlanArrayList);
			current_jobplan_linearlayout.setVisibility(View.VISIBLE);
			no_current_jobplan_linearlayout.setVisibility(View.GONE);
			
			mjobPlanListAdapter = new JobPlanCurrentDateTaskListAdapter(this,dbAdapter);
			current_jobplan_list.setAdapter(mjobPlanListAdapter);
			mjobPlanListAdapter.setList(dbJobPlanArrayList);
		}else{
			// With no plans and a negative dif, the empty layout hides the enact text and shows
			// the red no-plan notice; otherwise the empty layout is shown as the layout defines
			// it.
			if(dif<0){
				//未指定计划 -- 提示未关联工作计划
				
				current_jobplan_linearlayout.setVisibility(View.GONE);
				no_current_jobplan_linearlayout.setVisibility(View.VISIBLE);
				//立即指定，无法查看详细
				now_enact_jobplan_textview.setVisibility(View.GONE);
				jobplan_des.setText(getResources().getString(R.string.current_nojobplan_info));
				jobplan_des.setTextColor(getResources().getColor(R.color.red));
			}else{
				current_jobplan_linearlayout.setVisibility(View.GONE);
				no_current_jobplan_linearlayout.setVisibility(View.VISIBLE);
				
			}
			
			
		}
		
		

	}

	@Override
	public void setListeners() {
		// Registered for every date, so tapping the right button opens the add-customer screen for
		// titleText whatever dif is.
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				//编辑跳转
				Intent intent = new Intent(JobPlanCurrentDateListActivity.this,JobPlanAddCustomerActivity.class);
				intent.putExtra("jobplan_text",titleText);
				startActivity(intent);
				overridePendingTransition(R.anim.w_activity_bottom_in,
						R.anim.w_hold);
				
			}
		});
		// 返回
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.w_activity_bottom_in,
						R.anim.w_hold);
			}
		});
		
		current_jobplan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击条目显示效果
				int dif = DateUtil.dateCompare(DateUtil.getDateString(DateUtil.getCurrentDate()), titleText);
				System.out.println("点击触发事件DIF=="+dif);
				// Only a dif of zero opens the submit screen, with the tapped plan serialized
				// under "memberToDetail"; any other value shows the read-only notice. Because dif
				// is recomputed here, the outcome follows the date at the moment of the click.
				if(dif==0){
					//跳转到界面,直接签单
					Intent intent = new Intent(JobPlanCurrentDateListActivity.this,
							JobPlanHandSubmitActivity.class);
					Bundle bundle = new Bundle();
					JobPlanInfo jpi =dbJobPlanArrayList.get(position);
					System.out.println("jpi==="+jpi);
					bundle.putSerializable("memberToDetail", jpi);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.w_activity_bottom_in,
							R.anim.w_hold);
				}else{
					//否则只能获取数据不可编辑
					Toast.makeText(JobPlanCurrentDateListActivity.this, getResources().getString(R.string.enact_jobplan_detil), Toast.LENGTH_SHORT).show();
					
				}
				
				
			}
		});
		
	}

	@Override
	public void setKeyCodeBackAnim() {

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.now_enact_jobplan_textview:{
			//判断当前控制为过去还是现在
			int dif = DateUtil.dateCompare(DateUtil.getDateString(DateUtil.getCurrentDate()), titleText);
			// A negative dif shows the jobplan_info notice; zero or positive opens the
			// add-customer screen with the same extra the title button sends.
			if(dif<0){
				//说明是过去时间
				Toast.makeText(this, getResources().getString(R.string.jobplan_info), Toast.LENGTH_SHORT).show();
			}else{
				//添加条目跳转到
				Intent intent = new Intent(JobPlanCurrentDateListActivity.this,JobPlanAddCustomerActivity.class);
				intent.putExtra("jobplan_text",titleText);
				startActivity(intent);
				overridePendingTransition(R.anim.w_activity_bottom_in,
						R.anim.w_hold);
			}
		}
		default:
			break;
		}
	}
	
}
