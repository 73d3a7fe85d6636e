/*
 * Shows a task's fee-feedback detail screen: a header from the launching Intent's extras and three
 * lists (feedback attributes, customer entries and feedback entries) read through TaskListAbility.
 * initViews reads TASK_ID and TASK_NUMBER, reveals the add button and starts the network fetch.
 * The fetch's finish callback posts MESSAGE_NETWORK_OVER to mUIHandler, which stops the title
 * spinner and calls onRefresh, and onRefresh then asks all three list views to redraw. The add
 * button opens TaskInfoOfFeeAddActivity with the same task id and number.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.TaskListAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.RefreshTitleView;
import com.ralreno.onloc.widget.SelfControlInfoListView;

import java.util.ArrayList;

/**
 * Description:任务详情_用户信息和反馈
 */
public class TaskInfoOfFeeActivity extends BaseActivity{
	
	// 消息标识
	private static final int MESSAGE_NETWORK_OVER = 1;
	
	// 数据Handler
	UIHandler mUIHandler = new UIHandler();
	
	// 控件声明
	private ImageView iconIv;
	private TextView titleTv;
	private TextView rightTv;
	private RefreshTitleView mTitleView;
	private TextView infoTv;
	private SelfControlInfoListView mSelfControlInfoListView;
	private SelfControlInfoListView mCustListView;
	private SelfControlInfoListView mFeeBackListView;
	private ImageView butIv;
	
	// 变量声明
	private SelfControlInfoAdapter mSelfControlInfoAdapter;
	private ArrayList<BaseSelfControlInfoEntry> dataList;
	private SelfControlInfoAdapter mCustAdapter;
	private ArrayList<BaseSelfControlInfoEntry> custList;
	private SelfControlInfoAdapter mFeeBackAdapter;
	private ArrayList<BaseSelfControlInfoEntry> feebackList;
	
	/**
	 * TASK_ID extra, or 0 when absent; it keys the attribute list, the fetch and the add screen's
	 * extras.
	 */
	int taskId;
	/**
	 * TASK_NUMBER extra passed through StringUtil.repNull; it keys the customer and feedback
	 * lists, the fetch and the add screen.
	 */
	String taskNumber;
	
	public void onCreate(Bundle bundle) {
		// Assigned before super.onCreate runs, so it is already set for any code the base onCreate
		// reaches.
		context = this;
		super.onCreate(bundle);
	}
	
	@Override
	public void initAbility() {
		mAbility = new TaskListAbility(this);
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.w_task_info_fee);
	}
	
	@Override
	public void initViews() {
		iconIv = (ImageView) findViewById(R.id.bti_icon_iv);
		titleTv = (TextView) findViewById(R.id.bti_title_tv);
		rightTv = (TextView) findViewById(R.id.bti_right_tv);
		infoTv = (TextView) findViewById(R.id.bti_info_tv);
		mSelfControlInfoListView = (SelfControlInfoListView) findViewById(R.id.bti_silv);
		mCustListView = (SelfControlInfoListView) findViewById(R.id.bti_silv_cust);
		mFeeBackListView = (SelfControlInfoListView) findViewById(R.id.bti_silv_feeback);
		mTitleView = (RefreshTitleView) findViewById(R.id.tif_tv);
		butIv = (ImageView) findViewById(R.id.bti_but_iv);
		// The add button is made visible here in code, so this is the screen that shows it and
		// wires its click in setListeners.
		butIv.setVisibility(View.VISIBLE);
		
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		mCustAdapter = new SelfControlInfoAdapter(this);
		mFeeBackAdapter = new SelfControlInfoAdapter(this);
		
		dataList=new ArrayList<BaseSelfControlInfoEntry>();
		custList=new ArrayList<BaseSelfControlInfoEntry>();
		feebackList=new ArrayList<BaseSelfControlInfoEntry>();
		
		Intent intent = getIntent();
		taskId = intent.getIntExtra("TASK_ID", 0);
		taskNumber = StringUtil.repNull(intent.getStringExtra("TASK_NUMBER"));
		
		// Runs after mTitleView is found, since startRequestData starts its refresh animation
		// straight away.
		startRequestData();
	}
	
	/**
     * Description:从网络获取该任务属性
     */
    final void startRequestData(){
	    // finish only posts a message; mUIHandler, built with the activity, runs the view updates
	    // on that activity's looper whatever thread finish uses.
	    NetInterfaceWithUI mNetInterfaceWithUI = new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener(){
	        @Override
	        public void finish( final NetInterfaceStatusDataStruct status ){
	        	mUIHandler.sendEmptyMessage(MESSAGE_NETWORK_OVER);
	        }
	    });
	    mNetInterfaceWithUI.missionViewGet(taskId,taskNumber);
	    // Started after the request is issued; UIHandler stops it when any message arrives.
	    mTitleView.startRefreshAnimation();
    }
	
	@Override
	public void setListeners() {
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
    		
			@Override
			public void onClick(View arg0) {
				// Each tap builds a new NetInterfaceWithUI and sends a new request.
				startRequestData();
			}
    	});
    	mTitleView.setRightImageOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        onBackPressed();
    	        // Uses the pair stored by setKeyCodeBackAnim for the closing transition.
    	        overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
			}
    	});
    	butIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Forwards only TASK_ID and TASK_NUMBER; the header extras this screen received
				// are not passed on.
				Intent intent = new Intent(TaskInfoOfFeeActivity.this,TaskInfoOfFeeAddActivity.class);
				intent.putExtra("TASK_ID",taskId);
				intent.putExtra("TASK_NUMBER",taskNumber);
	    		startActivity(intent);
			    // Opening uses bottom_in for the new screen and hold for this one, the reverse of
			    // the pair this screen uses when it closes.
			    overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);			        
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
		// After the base refresh, each of the three list views is asked to redraw; postInvalidate
		// may be called from any thread.
		mSelfControlInfoListView.postInvalidate();
		mCustListView.postInvalidate();
		mFeeBackListView.postInvalidate();
	}
	
	@Override
	public void setValues() {
		Intent intent = getIntent();
		
		// Feedback attributes by task id here, where TaskInfoActivity queries the task's own
		// attributes.
		dataList = ((TaskListAbility)mAbility).findTaskList4FeedBackById(taskId);
		custList = ((TaskListAbility)mAbility).findTaskList4CustById(taskNumber);
		// The 1 flag selects this screen's feedback query; TaskInfoActivity passes 0.
		feebackList = ((TaskListAbility)mAbility).findTaskFeedbackList4TaskInfoByNo(taskNumber, 1);
		
		// Header values come only from the launching Intent; TASK_PIC_ID falls back to 0 when
		// missing.
		iconIv.setImageResource(intent.getIntExtra("TASK_PIC_ID", 0));
		titleTv.setText(intent.getStringExtra("TASK_TITLE"));
		rightTv.setText(intent.getStringExtra("TASK_RIGHTTEXT"));
		infoTv.setText(intent.getStringExtra("TASK_INFO"));
		
		// Each adapter gets its new list and is set on its view again, so the view binds the
		// replaced data.
		mSelfControlInfoAdapter.setList(dataList);
		mSelfControlInfoListView.setAdapter(mSelfControlInfoAdapter);
		
		mCustAdapter.setList(custList);
		mCustListView.setAdapter(mCustAdapter);
		
		mFeeBackAdapter.setList(feebackList);
		mFeeBackListView.setAdapter(mFeeBackAdapter);
	}
	
	class UIHandler extends Handler{
    	@Override
	    public void handleMessage(Message msg){
	    	// Stopped before the switch, so the spinner ends even for a message code the switch
	    	// ignores.
	    	mTitleView.endRefreshAnimation();
	    	switch (msg.what) {
	    		case MESSAGE_NETWORK_OVER:
	    			onRefresh();
	    			break;
	    		default:
	    			break;
	    	}
	    }
    }
}
