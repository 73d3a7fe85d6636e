/*
 * Shows announcements in an expandable list backed by AnnounceAbility, reloads them from the
 * server, and tells the server when one is opened. Everything starts from the mobile account check
 * in setListeners. A ready or newly opened account posts MESSAGE_WONLOC_DESPONSE, and the handler
 * then starts the notice download. Network callbacks never touch views themselves. They post
 * messages to mHandler, which stops the title refresh animation and then refreshes the list, shows
 * an error dialog or reacts to authentication.
 */
package com.ralreno.onloc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.AnnounceAbility;
import com.ralreno.onloc.adapter.AnnounceAdapter;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.Announce;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.EmptyViewExpandableListView;
import com.ralreno.onloc.widget.RefreshTitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.StringUtils2;

public class AnnounceActivity extends BaseActivity implements AuthenUserListener {
	
	/**
	 * Codes switched on in handleMessage, so each must stay distinct from the others.
	 */
	private static final int MESSAGE_IF_AUTHENSUC=2;
	private static final int MESSAGE_NETWORK_OVER=1;
	public static final int MESSAGE_SUCCESS=0;
	public static final int MESSAGE_STATES_SUCCESS=4;
	public static final int MESSAGE_STATES_FAIL=5;
	private static final int MESSAGE_WONLOC_DESPONSE=3;

	/* view */
	EmptyViewExpandableListView mExpandableListView;
	RefreshTitleView mTitleView;
	/* data */
	AnnounceAdapter mAnnounceAdapter;
	ArrayList<Announce> entryList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the field is already set if the base class's creation
		// code reaches members that read it, such as the IMEI lookup in setListeners.
		context = this;
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initAbility() {
		mAbility = new AnnounceAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_announce_list);
	}

	@Override
	public void initViews() {
		mExpandableListView = (EmptyViewExpandableListView) findViewById(R.id.announce_lv);
		mTitleView = (RefreshTitleView) findViewById(R.id.announce_titlev);
		mExpandableListView.setEmptyView();
		
	}

	/** 公告列表获取 */
	final void startRequestData() {
		// Status "1" becomes MESSAGE_SUCCESS. Every other status becomes MESSAGE_NETWORK_OVER,
		// carrying the server's message in msg.obj for the error dialog.
		NetInterfaceWithUI mNetInterfaceWithUI=new NetInterfaceWithUI(AnnounceActivity.this, new NetInterfaceWithUI.NetInterfaceListener() {
			@Override
			public void finish(NetInterfaceStatusDataStruct result) {
				if("1".equals(result.getStatus())){
					mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
				}else{
					Message msg=new Message();
					msg.what=MESSAGE_NETWORK_OVER;
					msg.obj=result.getMessage();
					mHandler.sendMessage(msg);
				}
				
			}
		});
		mNetInterfaceWithUI.noticeInfoGet();
		// The animation starts here, and handleMessage ends it whichever message comes back.
		mTitleView.startRefreshAnimation();
	}
	/** 公告状态修改 给服务器反馈 */
	final void noticePutStatus(String noticeId,String status) {
		// Reports a new status for one notice. The reply does not change any state in this
		// activity.
		NetInterfaceWithUI mNetInterfaceWithUI=new NetInterfaceWithUI(AnnounceActivity.this, new NetInterfaceWithUI.NetInterfaceListener() {
			@Override
			public void finish(NetInterfaceStatusDataStruct result) {
				result.getStatus();
			}
		});
		mNetInterfaceWithUI.noticePutStatus(noticeId,status);
	}
	
	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_scale_out;
	}

	@Override
	public void setListeners() {
		
		// Status "1" means the account is ready, so a reload is posted. "2" means it is not
		// opened. "3" tries to open it with the IMEI and user number and reloads only if that
		// returns "1". "4" means the IMEI does not match. Any other status does nothing.
		w_getMobileState(new OngetMobileStatesListener() {
			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(
						R.string.sync_msg_no_network));
			}

			@Override
			public void onGetMobileStates(NetInterfaceStatusDataStruct result) {
				if ("1".equals(result.getStatus())) {
					BroadcastHelper.sendUpdate(AnnounceActivity.this);
					mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				}else if ("2".equals(result.getStatus())) {
					showNoOpenAccount(StringUtil.repNull(result.getMessage()));
				}else if ("3".equals(result.getStatus())) {
					String imei = DeviceUtils.getIMEI(context);
					// Created on first need and reused by later status checks.
					if (netInterface == null) {
						netInterface = new NetInterface(AnnounceActivity.this);
					}
					NetInterfaceStatusDataStruct mNetInterfaceStatusDataStruct = netInterface.mobileOpenAccount(imei,StringUtils2.toSafeString(AccountManager.getInstance().getUserNumber()));
					if ("1".equals(mNetInterfaceStatusDataStruct.getStatus())) {
						BroadcastHelper.sendUpdate(AnnounceActivity.this);
						mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					}else {
						showNoNet(StringUtils2.toSafeString(mNetInterfaceStatusDataStruct.getMessage()));
					}
				
				}else if ("4".equals(result.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull(result.getMessage()));
				}
			}
		});
		// The left title image works as a manual refresh.
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRequestData();
			}
		});
	}

	@Override
	public void setValues() {
		
		// The adapter receives this same list, so group positions in onGroupExpand index entryList
		// directly.
		entryList = ((AnnounceAbility) mAbility).getAll();
		mAnnounceAdapter = new AnnounceAdapter(this);
		mAnnounceAdapter.setgMList(entryList);
		mExpandableListView.setAdapter(mAnnounceAdapter);
		
		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				Announce notice=entryList.get(groupPosition);
				String NoticeId=notice.getNumber();
				// Status "5" is sent on every expansion, including when the same notice is
				// expanded again.
				noticePutStatus(NoticeId, "5");
				// Keeps at most one group open. For example, expanding group 2 of 4 collapses
				// groups 0, 1 and 3.
				for (int i = 0; i < mAnnounceAdapter.getGroupCount(); i++) {
				if (groupPosition != i) {
				mExpandableListView.collapseGroup(i);
				}
				}
			}
			
		});
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		mExpandableListView.postInvalidate();
	}

	/* 接收消息的回调 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so the animation also stops for messages that did not come
			// from startRequestData.
			mTitleView.endRefreshAnimation();
			switch (msg.what) {
			case MESSAGE_WONLOC_DESPONSE:
				startRequestData();
				break;
				case MESSAGE_SUCCESS:
					onRefresh();//刷新列表
					publicSuc();
				break;
				
			case MESSAGE_NETWORK_OVER:// 1网络出错
				publicDilog(msg);
				break;
			case MESSAGE_IF_AUTHENSUC:
				// After authentication the list reloads only when fromChannel is set. publicSuc
				// runs either way.
				if(fromChannel != null){
					startRequestData();
				}
				publicSuc();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void authenSuc() {
		mHandler.sendEmptyMessage(MESSAGE_IF_AUTHENSUC);
	}

	@Override
	public void authenFail(String errorMsg) {
		// An authentication failure reuses the network-error path, with errorMsg as the dialog
		// text.
		Message msg = new Message();
		msg.obj = errorMsg;
		msg.what = MESSAGE_NETWORK_OVER;
		mHandler.sendMessage(msg);
	}
 
	
}
