/*
 * Shows a task's detail screen for fee feedback: a header filled from the launching Intent's
 * extras and three lists (task attributes, customer entries and feedback entries) read through
 * TaskListAbility by task id or number. initViews reads TASK_ID and TASK_NUMBER and then starts
 * the network fetch. The fetch's finish callback posts MESSAGE_NETWORK_OVER to mUIHandler, which
 * stops the title spinner and calls onRefresh. The title's left image repeats the fetch and its
 * right image closes the screen.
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
public class TaskInfoActivity extends BaseActivity{
	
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
	
	// 变量声明
	private SelfControlInfoAdapter mSelfControlInfoAdapter;
	private ArrayList<BaseSelfControlInfoEntry> dataList;
	private SelfControlInfoAdapter mCustAdapter;
	private ArrayList<BaseSelfControlInfoEntry> custList;
	private SelfControlInfoAdapter mFeeBackAdapter;
	private ArrayList<BaseSelfControlInfoEntry> feebackList;
	
	/**
	 * Read from the TASK_ID extra in initViews, or 0 if the extra is absent; it keys the attribute
	 * list and is sent with taskNumber in the fetch.
	 */
	int taskId;
	/**
	 * TASK_NUMBER extra passed through StringUtil.repNull; it keys the customer and feedback lists
	 * and the fetch.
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
		setContentView(R.layout.w_task_info);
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
		mTitleView = (RefreshTitleView) findViewById(R.id.ti_tv);
		
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		mCustAdapter = new SelfControlInfoAdapter(this);
		mFeeBackAdapter = new SelfControlInfoAdapter(this);
		
		dataList=new ArrayList<BaseSelfControlInfoEntry>();
		custList=new ArrayList<BaseSelfControlInfoEntry>();
		feebackList=new ArrayList<BaseSelfControlInfoEntry>();
		
		Intent intent = getIntent();
		taskId = intent.getIntExtra("TASK_ID", 0);
		taskNumber = StringUtil.repNull(intent.getStringExtra("TASK_NUMBER"));
		
		// The fetch starts only after mTitleView is looked up above, because startRequestData
		// starts its refresh animation right away.
		startRequestData();
	}
	
	/**
     * Description:从网络获取该任务属性
     */
    final void startRequestData(){
	    // Whatever thread finish runs on, it only posts a message; mUIHandler was built with the
	    // activity and does the view work on that activity's looper.
	    NetInterfaceWithUI mNetInterfaceWithUI = new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener(){
	        @Override
	        public void finish( final NetInterfaceStatusDataStruct status ){
	        	mUIHandler.sendEmptyMessage(MESSAGE_NETWORK_OVER);
	        }
	    });
	    mNetInterfaceWithUI.missionViewGet(taskId,taskNumber);
	    // The spinner starts once the request is issued; UIHandler stops it when any message
	    // arrives.
	    mTitleView.startRefreshAnimation();
    }
	
	@Override
	public void setListeners() {
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
    		
			@Override
			public void onClick(View arg0) {
				// Each tap builds a new NetInterfaceWithUI and issues a new request.
				startRequestData();
			}
    	});
    	mTitleView.setRightImageOnClickListener(new View.OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        onBackPressed();
    	        // Applies to this close the transition pair that setKeyCodeBackAnim stored.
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
		// Adds nothing to the base refresh; UIHandler calls this when the fetch finishes.
		super.onRefresh();
	}
	
	@Override
	public void setValues() {
		Intent intent = getIntent();
		
		// The three lists are replaced by what the ability returns, so the empty lists made in
		// initViews are dropped here.
		dataList = ((TaskListAbility)mAbility).findTaskList4QueryById(taskId);
		custList = ((TaskListAbility)mAbility).findTaskList4CustById(taskNumber);
		// The 0 flag selects this screen's feedback query; TaskInfoOfFeeActivity passes 1 instead.
		feebackList = ((TaskListAbility)mAbility).findTaskFeedbackList4TaskInfoByNo(taskNumber, 0);
		
		// Header values come only from the launching Intent, never from the fetch; TASK_PIC_ID
		// falls back to 0 when missing.
		iconIv.setImageResource(intent.getIntExtra("TASK_PIC_ID", 0));
		titleTv.setText(intent.getStringExtra("TASK_TITLE"));
		rightTv.setText(intent.getStringExtra("TASK_RIGHTTEXT"));
		infoTv.setText(intent.getStringExtra("TASK_INFO"));
		
		// Each adapter gets its new list and is then set on its view again, so the view binds the
		// current data.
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
