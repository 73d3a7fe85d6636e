/*
 * Shows info-collection entries from InfoCollectAbility in an expandable list where only one group
 * is open at a time. The title's right image opens InfoOfCollAddUpdateActivity. When listeners are
 * set, the activity also checks the mobile account state. Status "1", or a successful automatic
 * opening under status "3", sends the open-account broadcast and posts a message whose handler
 * requests the info template. Authentication callbacks also reach the UI only through messages
 * posted to mHandler.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.InfoCollectAbility;
import com.ralreno.onloc.adapter.InfoOfCollAdapter;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.EmptyViewExpandableListView;
import com.ralreno.onloc.widget.TitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.StringUtils2;

public class InfoOfCollActivity extends BaseActivity implements AuthenUserListener {

	EmptyViewExpandableListView mExpandableListView;
	InfoOfCollAdapter mInfoOfCollAdapter;
	private ArrayList entryList;
	private TitleView mTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is assigned before super.onCreate, so it is already set while the base class's
		// onCreate runs.
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new InfoCollectAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_info_coll_list);
		mExpandableListView = (EmptyViewExpandableListView) findViewById(R.id.icl_lv);
		mTitleView = (TitleView) findViewById(R.id.icl_tv);
	}

	@Override
	public void initViews() {
		mExpandableListView.setEmptyView();
	}

	@Override
	public void setListeners() {
		w_getMobileState(new OngetMobileStatesListener() {

			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(R.string.sync_msg_no_network));
			}

			@Override
			public void onGetMobileStates(NetInterfaceStatusDataStruct struct) {
				// Comparing against the literal means a null status matches no branch, so nothing
				// happens. Any status other than "1" to "4" is also ignored.
				if ("1".equals(struct.getStatus())) {
					BroadcastHelper.sendOpenAccountBroadcast(InfoOfCollActivity.this);
					// Posting the message makes the template request run from mHandler's
					// handleMessage rather than inside this callback.
					mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				} else if ("2".equals(struct.getStatus())) {
					showNoOpenAccount(StringUtil.repNull(struct.getMessage()));
				} else if ("3".equals(struct.getStatus())) {
					String mDeviceId = DeviceUtils.getIMEI(context);
					// The NetInterface is created lazily once and kept in the field for later
					// calls.
					if (netInterface == null) {
						netInterface = new NetInterface(InfoOfCollActivity.this);
					}
					// 获得自动开通的返回值，根据返回值来判断流程
					NetInterfaceStatusDataStruct result = netInterface.mobileOpenAccount(mDeviceId,
							StringUtils2.nullToEmpty(AccountManager.getInstance().getUserName()));
					// A successful automatic opening follows the same path as status "1". On
					// failure the server message is shown, with null turned into an empty string.
					if ("1".equals(result.getStatus())) {
						BroadcastHelper.sendOpenAccountBroadcast(InfoOfCollActivity.this);
						mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					} else {
						showNoNet(StringUtils2.nullToEmpty(result.getMessage()));
					}
				} else if ("4".equals(struct.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull(struct.getMessage()));
				}
			}
		});
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoOfCollActivity.this, InfoOfCollAddUpdateActivity.class);
				// Passes "0" under the "_ID" extra to the add/update screen.
				intent.putExtra("_ID", "0");
				InfoOfCollActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_scale_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void setValues() {
		// The adapter shares the ability instance and is given the list fetched from it.
		entryList = ((InfoCollectAbility) mAbility).getAllData();
		mInfoOfCollAdapter = new InfoOfCollAdapter(this, (InfoCollectAbility) mAbility);
		mInfoOfCollAdapter.setMList(entryList);
		mExpandableListView.setAdapter(mInfoOfCollAdapter);

		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Every group except the expanding one is collapsed. With four groups and group 2
				// expanding, groups 0, 1 and 3 are collapsed.
				for (int i = 0; i < mInfoOfCollAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 表示将要打开的group。
						mExpandableListView.collapseGroup(i);// 关闭其他分组
					}
				}
			}
		});

	}

	private static final int MESSAGE_IF_FAILED = 0;
	private static final int MESSAGE_IF_AUTHENSUC = 1;
	private static final int MESSAGE_WONLOC_DESPONSE = 2;
	/**
	 * Created without a Looper argument, this Handler binds to the looper of the thread that
	 * constructs the activity. Its what codes are the three constants above.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_IF_FAILED:
				publicDilog(msg);
				break;
			case MESSAGE_IF_AUTHENSUC:
				publicSuc();
				break;
			case MESSAGE_WONLOC_DESPONSE:
				getInfoModel();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Requests the info template through NetInterfaceWithUI, whose listener receives the result in
	 * finish.
	 */
	final void getInfoModel() {
		NetInterfaceWithUI netInterfaceInfoTemplate = new NetInterfaceWithUI(InfoOfCollActivity.this,
				new NetInterfaceWithUI.NetInterfaceListener() {

					@Override
					public void finish(NetInterfaceStatusDataStruct result) {
						if ("1".equals(result.getStatus())) {
						}

					}
				});
		netInterfaceInfoTemplate.infoTemplateGet();
	}

	@Override
	public void authenSuc() {
		// The success callback is routed through the handler so that publicSuc runs inside
		// handleMessage.
		mHandler.sendEmptyMessage(MESSAGE_IF_AUTHENSUC);
	}

	@Override
	public void authenFail(String message) {
		// The failure text travels in msg.obj, and handleMessage passes the whole message to
		// publicDilog.
		Message msg = new Message();
		msg.obj = message;
		msg.what = MESSAGE_IF_FAILED;
		mHandler.sendMessage(msg);
	}
}
