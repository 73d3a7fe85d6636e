/*
 * Shows task entries for a date range and reloads them from the network. setListeners first checks
 * the mobile state, and only a ready or newly opened account starts the first request, through
 * MESSAGE_WONLOC_DESPONSE. Callbacks post codes to mUIHandler, which updates the views and runs
 * requests. The prompt bar text "start~end" is shared state: date picking writes it, and the
 * refresh button and setListValue read it back by splitting at "~". myear, mmonth and mdate carry
 * the last chosen date into the next picker dialog.
 */
package com.ralreno.onloc.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.ability.TaskListAbility;
import com.ralreno.onloc.adapter.CommonListAdapter;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.SoftVerCompare;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.EmptyViewListView;
import com.ralreno.onloc.widget.PromptBarView;
import com.ralreno.onloc.widget.RefreshTitleView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.StringUtils2;

public class TaskListActivity extends BaseActivity implements
		AuthenUserListener {
	private CommonListAdapter mCommonListAdapter;
	private EmptyViewListView mListView;
	private RefreshTitleView mTitleView;
	UIHandler mUIHandler = new UIHandler();
	/**
	 * Message codes for mUIHandler; network and authentication callbacks post these instead of
	 * touching views directly.
	 */
	private static final int MESSAGE_IF_FAILED = 0;
	private static final int MESSAGE_NETWORK_OVER = 1;
	private static final int MESSAGE_IF_SUC = 2;
	private static final int MESSAGE_IF_AUTHENSUC = 3;
	private static final int MESSAGE_WONLOC_DESPONSE = 4;
	PromptBarView mPromptBarView;
	ArrayList<CommonListItemEntry> entryList;
	/**
	 * Date the picker opens on; mmonth is zero-based as DatePickerDialog expects, so a month of 03
	 * is stored as 2.
	 */
	int myear ;
	int mmonth ;
	int mdate ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is already set when the base class runs its setup.
		context = TaskListActivity.this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new TaskListAbility(TaskListActivity.this);
		
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_task_list);
		
	}

	@Override
	public void initViews() {
		mListView = (EmptyViewListView) findViewById(R.id.tl_lv);
		mTitleView = (RefreshTitleView) findViewById(R.id.tl_tv);
		mPromptBarView= (PromptBarView) findViewById(R.id.tl_pbv);
		mListView.setEmptyView();
		entryList = new ArrayList<CommonListItemEntry>();
		mCommonListAdapter = new CommonListAdapter(this);
		// Parsed by fixed positions, so the string is taken as yyyy-MM-dd: characters 0-3 are the
		// year, 5-6 the month and 8-9 the day.
		String maxdate = DateUtil.getDateString("-");
		myear = Integer.parseInt(maxdate.substring(0,4));
		mmonth = Integer.parseInt(maxdate.substring(5,7))-1;
		mdate = Integer.parseInt(maxdate.substring(8,10));
		// With at least two elements the bar shows "first~second"; otherwise it shows the bare
		// date with no "~".
		String[] dateStrArr = SoftVerCompare.respMonth(maxdate,true);
		String dateStr = maxdate;
		if(dateStrArr != null){
			if(dateStrArr.length > 1 ){
				dateStr = dateStrArr[0].concat("~").concat(dateStrArr[1]);
			}
		}
		mPromptBarView.setText(dateStr);
	}
	/**
	 * Status "2" posts a failure carrying the server message, and any other status posts success;
	 * both are followed by MESSAGE_NETWORK_OVER, so the result is handled before the animation
	 * stops.
	 */
	final void startRequestData(String startDate,String stopDate){
		NetInterfaceWithUI netInterface1 = new NetInterfaceWithUI(
				TaskListActivity.this,
				new NetInterfaceWithUI.NetInterfaceListener() {

					@Override
					public void finish(NetInterfaceStatusDataStruct netInterfaceStatusDataStruct) {
						if ("2".equals(netInterfaceStatusDataStruct
								.getStatus())) {
							Message msg = new Message();
							msg.what = MESSAGE_IF_FAILED;
							msg.obj = netInterfaceStatusDataStruct
									.getMessage();
							mUIHandler.sendMessage(msg);
						} else {
							mUIHandler.sendEmptyMessage(MESSAGE_IF_SUC);
						}
						mUIHandler.sendEmptyMessage(MESSAGE_NETWORK_OVER);
						
					}
				});
		netInterface1.missionGet(startDate,stopDate,new String[] { "4","5", "3","8" });
		// Ended by MESSAGE_NETWORK_OVER once the request's listener finishes.
		mTitleView.startRefreshAnimation();
	}
	
	@Override
	public void setListeners() {
		// Status "1" broadcasts and loads the current range, "2" and "4" show prompts, and "3"
		// opens the account and continues as "1" if that succeeds. Other statuses do nothing.
		w_getMobileState(new OngetMobileStatesListener() {
			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(R.string.sync_msg_no_network));
			}
			
			@Override
			public void onGetMobileStates(NetInterfaceStatusDataStruct netinterface){
				if ("1".equals(netinterface.getStatus())) {
					MyApplication.getInstance();
					BroadcastHelper.send(
							TaskListActivity.this);
					mUIHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				} else if ("2".equals(netinterface.getStatus())) {
					showNoOpenAccount(StringUtil.repNull(netinterface
							.getMessage()));
				} else if ("3".equals(netinterface.getStatus())) {
					// account not open yet: open it for this device
					String imei;
					imei = DeviceUtils.getIMEI(context);
					// The inherited netInterface is created on first use here and then reused.
					if (netInterface == null)
						netInterface = new NetInterface(
								TaskListActivity.this);
					// Reuses the callback parameter to hold the open-account result, which is then
					// checked for status "1".
					netinterface = netInterface
							.mobileOpenAccount(
									imei,
									StringUtils2
											.clean(AccountManager
													.getInstance()
													.getAccount()));
					if ("1".equals(netinterface.getStatus())) {
						MyApplication.getInstance();
						BroadcastHelper
								.send(TaskListActivity.this);
						mUIHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					} else {
						showNoNet(StringUtils2.clean(netinterface.getMessage()));
					}
				} else if ("4".equals(netinterface.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull(netinterface
							.getMessage()));
				}
			}
		});
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Splits the bar text at the first "~": text "A~B" requests from A to B.
				startRequestData(mPromptBarView.getText().substring(0, mPromptBarView.getText().indexOf("~")),mPromptBarView.getText().substring( mPromptBarView.getText().indexOf("~")+"~".length()));
			}
		});
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DatePickerDialog dialog = 
					new DatePickerDialog(TaskListActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Pads month and day to two digits after making the month
								// one-based, so monthOfYear 2 and dayOfMonth 5 give "-03-05".
								final DecimalFormat decimalFormat = new DecimalFormat("00");
								myear = year;
								mmonth = monthOfYear;
								mdate = dayOfMonth;
								String dateStr = year + "-" + decimalFormat.format(monthOfYear +1) + "-" + decimalFormat.format(dayOfMonth);
								// Called with false here but with true for today's date; the
								// returned pair also serves directly as the request bounds.
								String[] dateStrArr = SoftVerCompare.respMonth(dateStr,false);
								if(dateStrArr != null){
									if(dateStrArr.length > 1 ){
										dateStr = dateStrArr[0].concat("~").concat(dateStrArr[1]);
									}
								}
								mPromptBarView.setText(dateStr);
								startRequestData(dateStrArr[0],dateStrArr[1]);
							}
						}, myear ,mmonth,mdate);
				  dialog.show();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes entryList, which setListValue sets to the same list the adapter
				// shows, so the tapped row and entry match.
				Intent intent = new Intent(TaskListActivity.this,
						TaskInfoActivity.class);
				CommonListItemEntry entry = entryList
						.get(position);
				intent.putExtra("TASK_ID", entry.getTagId());
				intent.putExtra("TASK_NUMBER", entry.getTagNumber());
				intent.putExtra("TASK_PIC_ID", entry.getIconResId());
				intent.putExtra("TASK_TITLE", entry.getTitle());
				intent.putExtra("TASK_INFO", entry.getInfo());
				intent.putExtra("TASK_RIGHTTEXT", entry.getRightText());
				startActivity(intent);
				overridePendingTransition(R.anim.w_activity_bottom_in,
						R.anim.w_hold);
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		// Animations used when the back key closes this screen.
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_scale_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		mListView.postInvalidate();
	}

	@Override
	public void setValues() {
		setListValue();
	}

	/**
	 * Queries TaskListAbility for the range in the prompt bar, split at "~" as the refresh button
	 * does. entryList is replaced so later item clicks read the new rows.
	 */
	private void setListValue() {
		entryList = ((TaskListAbility) mAbility).findTaskList4Query(mPromptBarView.getText().substring(0, mPromptBarView.getText().indexOf("~")),mPromptBarView.getText().substring( mPromptBarView.getText().indexOf("~")+"~".length()));
		mCommonListAdapter.setList(entryList);
		mListView.setAdapter(mCommonListAdapter);
	}

	class UIHandler extends Handler {
		private UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_IF_FAILED:
				publicDilog(msg);
				break;
			// Arrives after the result message for the same request; it stops the animation and
			// refreshes the views.
			case MESSAGE_NETWORK_OVER:
				mTitleView.endRefreshAnimation();
				onRefresh();
				break;
			case MESSAGE_IF_SUC:
				publicSuc();
				break;
			case MESSAGE_IF_AUTHENSUC:
				// The current range is reloaded only when fromChannel is set; publicSuc runs in
				// either case.
				if (fromChannel != null) {
					String maxdate = DateUtil.getDateString("-");
					myear = Integer.parseInt(maxdate.substring(0,4));
					mmonth = Integer.parseInt(maxdate.substring(5,7))-1;
					mdate = Integer.parseInt(maxdate.substring(8,10));
					String[] dateStrArr = SoftVerCompare.respMonth(maxdate,true);
					String dateStr = maxdate;
					if(dateStrArr != null){
						if(dateStrArr.length > 1 ){
							dateStr = dateStrArr[0].concat("~").concat(dateStrArr[1]);
						}
					}
					mPromptBarView.setText(dateStr);
					startRequestData(dateStrArr[0],dateStrArr[1]);
				}
				publicSuc();
				break;
			case MESSAGE_WONLOC_DESPONSE:
				// Same reset as initViews: it sets the picker date back to today, rewrites the bar
				// and requests that range.
				String maxdate = DateUtil.getDateString("-");
				myear = Integer.parseInt(maxdate.substring(0,4));
				mmonth = Integer.parseInt(maxdate.substring(5,7))-1;
				mdate = Integer.parseInt(maxdate.substring(8,10));
				String[] dateStrArr = SoftVerCompare.respMonth(maxdate,true);
				String dateStr = maxdate;
				if(dateStrArr != null){
					if(dateStrArr.length > 1 ){
						dateStr = dateStrArr[0].concat("~").concat(dateStrArr[1]);
					}
				}
				mPromptBarView.setText(dateStr);
				startRequestData(dateStrArr[0],dateStrArr[1]);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void authenSuc() {
		// Authentication results go through the handler, like network results.
		mUIHandler.sendEmptyMessage(MESSAGE_IF_AUTHENSUC);
	}

	@Override
	public void authenFail(String msg) {
		// The failure text travels as msg.obj to publicDilog, the same path a failed network
		// request takes.
		Message ret = new Message();
		ret.obj = msg;
		ret.what = MESSAGE_IF_FAILED;
		mUIHandler.sendMessage(ret);
	}

}
