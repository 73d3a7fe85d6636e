/*
 * Customer list screen that shows locally stored customers and refreshes them through the network.
 * On setup it checks the phone's network and account state; the status-driven callbacks decide
 * whether to open an account, show a notice, or send MESSAGE_WONLOC_DESPONSE, which starts the
 * validation request. startRequestData runs the request and spins the title refresh animation, and
 * its listener posts the result back to mHandler. mHandler stops the animation for every message,
 * then refreshes, starts a request, or shows a dialog. The authentication callbacks also post to
 * mHandler, and list clicks and the title buttons open the detail and add screens.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.CustomerInfoListAbility;
import com.ralreno.onloc.adapter.CommonListAdapter;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.CustomerListView;
import com.ralreno.onloc.widget.RefreshTitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.StringUtils2;

public class CustomerInfoListActivity extends BaseActivity implements
		AuthenUserListener {
	/**
	 * What codes handled by mHandler, whether posted by the request listener, the state check or
	 * the authentication callbacks.
	 */
	private static final int MESSAGE_WONLOC_DESPONSE = 3;
	private static final int MESSAGE_IF_AUTHENSUC = 2;
	private static final int MESSAGE_NETWORK_OVER = 1;
	public final static int MESSAGE_SUCCESS = 0;

	CustomerListView mCustomListView;

	RefreshTitleView mTitleView;

	/**
	 * Replaced by the ability's list in setValues.
	 */
	private ArrayList<CommonListItemEntry> entryList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new CustomerInfoListAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_cust_info_list);
	}

	@Override
	public void initViews() {
		mCustomListView = (CustomerListView) findViewById(R.id.cuslist_list_cv);
		mTitleView = (RefreshTitleView) findViewById(R.id.custlist_title_titlev);
		entryList = new ArrayList<CommonListItemEntry>();
	}

	/**
	 * 启动请求数据
	 */
	final void startRequestData() {
		// The listener does not touch views; it forwards each result to mHandler as a Message.
		NetInterfaceWithUI netInterfaceWithUI = new NetInterfaceWithUI(this,
				new NetInterfaceWithUI.NetInterfaceListener() {

					@Override
					public void finish(
							NetInterfaceStatusDataStruct netInterfaceStatusDataStruct) {
						// Only status "1" counts as success; any other status, null included, is
						// posted as MESSAGE_NETWORK_OVER carrying the server message.
						if ("1".equals(netInterfaceStatusDataStruct.getStatus())) {
							// 请求数据成功
							mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
						} else {

							Message msg = new Message();
							msg.what = MESSAGE_NETWORK_OVER;
							msg.obj = netInterfaceStatusDataStruct.getMessage();
							mHandler.sendMessage(msg);

						}

					}
				});
		netInterfaceWithUI.customerInfoValidate();
		// The animation started here is ended by the next message mHandler handles.
		mTitleView.startRefreshAnimation();
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message; for MESSAGE_WONLOC_DESPONSE the animation is ended and then
			// restarted by startRequestData.
			mTitleView.endRefreshAnimation();
			switch (msg.what) {

			case MESSAGE_SUCCESS:
				onRefresh();
				publicSuc();
				break;
			case MESSAGE_NETWORK_OVER:
				publicDilog(msg);
				break;
			case MESSAGE_IF_AUTHENSUC:

				// Data is requested again only when fromChannel is non-null, while publicSuc runs
				// in both cases.
				if (fromChannel != null) {
					startRequestData();
				}
				publicSuc();

				break;
			case MESSAGE_WONLOC_DESPONSE:
				startRequestData();
				break;

			}
		}
	};

	@Override
	public void setValues() {
		entryList = ((CustomerInfoListAbility) mAbility).findCustomerList();
		mCustomListView.setEntryList(entryList);
	}

	@Override
	public void setListeners() {
		/**
		 * 判断是否连接外网，获取手机状态
		 * */
		w_getMobileState(new OngetMobileStatesListener() {

			@Override
			public void onNoNet() {
				// Shows the no-network notice; no request is started.
				showNoNet(getResources()
						.getString(R.string.sync_msg_no_network));

			}

			@Override
			public void onGetMobileStates(
					NetInterfaceStatusDataStruct netInterfaceStatusDataStruct) {
				// Status "1" requests data at once, "2" and "4" show notices, "3" tries to open an
				// account first, and any other status does nothing.
				if ("1".equals(netInterfaceStatusDataStruct.getStatus())) {

					BroadcastHelper.getWonlocDespnonse(CustomerInfoListActivity.this);
					mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);

				} else if ("2".equals(netInterfaceStatusDataStruct.getStatus())) {
					showNoOpenAccount(StringUtil
							.repNull(netInterfaceStatusDataStruct.getMessage()));
				} else if ("3".equals(netInterfaceStatusDataStruct.getStatus())) {
					// Opens an account with the device IMEI and the current account name; on
					// status "1" it continues like the "1" branch above, otherwise it shows the
					// returned message.
					String IMEI = DeviceUtils.getIMEI(context);
					// Created on first use and reused afterwards.
					if (netInterface == null)
						netInterface = new NetInterface(
								CustomerInfoListActivity.this);
					NetInterfaceStatusDataStruct dataStruct = netInterface
							.mobileOpenAccount(
									IMEI,
									StringUtils2.toSafeString(AccountManager.getInstance()
											.getAccountName()));
					if ("1".equals(dataStruct.getStatus())) {
						BroadcastHelper.getWonlocDespnonse(CustomerInfoListActivity.this);
						mHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);

					} else {
						showNoNet(StringUtils2.toSafeString(dataStruct
								.getMessage()));
					}
				} else if ("4".equals(netInterfaceStatusDataStruct.getStatus())) {
					showNoMatchIMEI(StringUtil
							.repNull(netInterfaceStatusDataStruct.getMessage()));
				}
			}
		});

		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Manual refresh through the left title image.
				startRequestData();
			}
		});

		mCustomListView.getDataListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						Intent it = new Intent(context, CustomerInfoActivity.class);

						// The entry is taken from the adapter's own list by position, so it
						// matches the row the user touched.
						CommonListAdapter commonListAdapter = ((CommonListAdapter) mCustomListView
								.getDataListView().getAdapter());
						CommonListItemEntry topItemEntry = commonListAdapter
								.getList().get(position);
						// The detail screen receives the entry's tag id, tag number and special
						// tag as its customer id, number and sync status.
						it.putExtra("CUST_ID", topItemEntry.getTagId());
						it.putExtra("CUST_NUMBER",
								topItemEntry.getTagNumber());
						it.putExtra("SYNCH_STATUS",
								topItemEntry.getSpecialTag());
						startActivity(it);
						overridePendingTransition(R.anim.w_activity_bottom_in,
								R.anim.w_hold);

					}
				});

		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent it = new Intent(context,
						CustomerInfoAddUpdateActivity.class);
				// Only TYPE is passed, so the add screen keeps its customer id at 0.
				it.putExtra("TYPE", CustomerInfoAddUpdateActivity.ADD_TYPE);
				startActivityForResult(it, 1003);
				overridePendingTransition(R.anim.w_activity_bottom_in,
						R.anim.w_hold);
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
		// Requests a redraw of the list view.
		mCustomListView.postInvalidate();
	}

	// 权限验证成功
	@Override
	public void authenSuc() {

		// Posts instead of acting directly, so the work runs in mHandler.
		mHandler.sendEmptyMessage(MESSAGE_IF_AUTHENSUC);
	}

	// 权限验证失败
	@Override
	public void authenFail(String msg) {

		// A failure goes through the same dialog path as a failed request, with msg as the text
		// shown.
		Message message = new Message();
		message.obj = msg;
		message.what = MESSAGE_NETWORK_OVER;
		mHandler.sendMessage(message);
	}

}
