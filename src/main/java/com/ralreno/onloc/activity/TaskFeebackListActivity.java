/*
 * Lists tasks with feedback for a date range that is kept as "start~end" text in the prompt bar.
 * setListeners first checks the mobile account state. A ready or newly opened account posts
 * MESSAGE_WONLOC_DESPONSE, whose handler works out the range for today's date, shows it and calls
 * startRequestData. That request's callback posts success or failure and then
 * MESSAGE_NETWORK_OVER, which stops the title animation and calls onRefresh. setListValue splits
 * the prompt bar text back into start and end to query the ability, so the text must hold a "~" by
 * then.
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

/**
 * Authentication results from AuthenUserListener arrive through authenSuc and authenFail, which
 * only post messages to mUIHandler.
 */
public class TaskFeebackListActivity extends BaseActivity implements
		AuthenUserListener {
	private EmptyViewListView mListView;
	private CommonListAdapter mCommonListAdapter;
	private RefreshTitleView mTitleView;
	/**
	 * Replaced by each setListValue call and handed to the adapter, so a clicked row position
	 * indexes this same list.
	 */
	ArrayList<CommonListItemEntry> entryList;
	PromptBarView mPromptBarView;
	/**
	 * UIHandler handler message
	 */
	private static final int MESSAGE_IF_FAILED = 0;
	/**
	 * MESSAGE_NETWORK_OVER follows every request result, whether it succeeded or failed.
	 */
	private static final int MESSAGE_NETWORK_OVER = 1;
	private static final int MESSAGE_IF_SUC = 2;
	private static final int MESSAGE_IF_AUTHENSUC = 3;
	private static final int MESSAGE_WONLOC_DESPONSE = 4;
	/**
	 * Initial date for the date picker. mmonth is zero-based, as DatePicker expects, while mdate
	 * is the plain day of the month.
	 */
	int myear;
	int mmonth;
	int mdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = TaskFeebackListActivity.this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new TaskListAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_task_feeback_list);
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is built, so it is bound
	 * to that thread's looper. Network and account callbacks post here so that UI work runs on
	 * that thread.
	 */
	UIHandler mUIHandler = new UIHandler();

	class UIHandler extends Handler {

		private UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MESSAGE_IF_FAILED:
				publicDilog(msg);
				break;
			case MESSAGE_IF_AUTHENSUC:

				// The current range is loaded only when fromChannel is set, but publicSuc runs in
				// both cases.
				if (fromChannel != null) {
					String data = DateUtil.getDateString("-");
					String[] mon = SoftVerCompare.respMonth(data, true);
					mPromptBarView
							.setText((mon != null && mon.length > 1) ? mon[0]
									.concat("~").concat(mon[1]) : data);
					// Parsing uses fixed positions for a yyyy-MM-dd string: characters 0-3 give
					// the year, 5-6 the month and 8-9 the day. A month field of "03" is stored as
					// 2.
					myear = Integer.parseInt(data.substring(0, 4));
					mmonth = Integer.parseInt(data.substring(5, 7)) - 1;
					mdate = Integer.parseInt(data.substring(8, 10));
					startRequestData(mon[0], mon[1]);
				}
				// 认证成功继续
				publicSuc();
				break;
			case MESSAGE_WONLOC_DESPONSE:
				// Same range setup as in initViews, followed by the request, but without
				// publicSuc.
				String data = DateUtil.getDateString("-");
				String[] mon = SoftVerCompare.respMonth(data, true);
				mPromptBarView
						.setText((mon != null && mon.length > 1) ? mon[0]
								.concat("~").concat(mon[1]) : data);
				myear = Integer.parseInt(data.substring(0, 4));
				mmonth = Integer.parseInt(data.substring(5, 7)) - 1;
				mdate = Integer.parseInt(data.substring(8, 10));
				startRequestData(mon[0], mon[1]);
				break;
			case MESSAGE_IF_SUC:
				publicSuc();
				break;
			case MESSAGE_NETWORK_OVER:
				mTitleView.endRefreshAnimation();
				onRefresh();
				break;
			}
		}
	}

	@Override
	public void initViews() {
		mListView = (EmptyViewListView) this.findViewById(R.id.tfl_lv);
		mTitleView = (RefreshTitleView) this.findViewById(R.id.tfl_tv);

		mPromptBarView = (PromptBarView) this.findViewById(R.id.tfl_pbv);
		mListView.setEmptyView();

		entryList = new ArrayList<CommonListItemEntry>();
		mCommonListAdapter = new CommonListAdapter(this);
		// The prompt bar gets its range text here, before setListValue or the refresh button read
		// it back.
		String data = DateUtil.getDateString("-");
		String[] mon = SoftVerCompare.respMonth(data, true);
		mPromptBarView.setText((mon != null && mon.length > 1) ? mon[0]
				.concat("~").concat(mon[1]) : data);
		myear = Integer.parseInt(data.substring(0, 4));
		mmonth = Integer.parseInt(data.substring(5, 7)) - 1;
		mdate = Integer.parseInt(data.substring(8, 10));

	}

	/**
	 * Sends the request for the given range. The result arrives later through the listener, which
	 * only posts messages to mUIHandler.
	 */
	final void startRequestData(String mSDate, String mEDate) {
		// 网络接口，服务器返回结果，更新UI
		NetInterfaceWithUI mNII = new NetInterfaceWithUI(this,
				new NetInterfaceWithUI.NetInterfaceListener() {
					@Override
					public void finish(NetInterfaceStatusDataStruct result) {
						// A status of "2" counts as failure and its message goes to publicDilog.
						// Any other status counts as success. MESSAGE_NETWORK_OVER is posted after
						// either one, so the handler deals with the result before it stops the
						// animation.
						if ("2".equals(result.getStatus())) {
							Message msg = new Message();
							msg.what = MESSAGE_IF_FAILED;
							msg.obj = result.getMessage();
							mUIHandler.sendMessage(msg);
						} else {
							mUIHandler.sendEmptyMessage(MESSAGE_IF_SUC);
						}
						mUIHandler.sendEmptyMessage(MESSAGE_NETWORK_OVER);
					}
				});

		// A fixed set of code strings is passed along with the range.
		mNII.missionGet(mSDate, mEDate, new String[] { "2", "4", "5", "3",
				"8" });
		mTitleView.startRefreshAnimation();
	}

	@Override
	public void setListeners() {
		// Branches on the account status. "1" announces the account and starts loading, "2" and
		// "4" show their messages, and "3" tries to open an account. Any other status does
		// nothing.
		w_getMobileState(new OngetMobileStatesListener() {

			@Override
			public void onNoNet() {
				showNoNet(getResources().getString(R.string.sync_msg_no_network));
			}

			@Override
			public void onGetMobileStates(
					NetInterfaceStatusDataStruct mStatusDataStruct) {
				if ("1".equals(mStatusDataStruct.getStatus())) {
					BroadcastHelper.notifyAccountReady(TaskFeebackListActivity.this);
					mUIHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
				} else if ("2".equals(mStatusDataStruct.getStatus())) {
					showNoOpenAccount(StringUtil.repNull(mStatusDataStruct
							.getMessage()));
				} else if ("3".equals(mStatusDataStruct.getStatus())) {

					// The account is opened synchronously inside this callback with the IMEI and
					// the normalized account name. netInterface is created lazily and then reused.
					String imei = DeviceUtils
							.getIMEI(TaskFeebackListActivity.this.context);
					if (netInterface == null) {
						netInterface = new NetInterface(
								TaskFeebackListActivity.this);
					}
					NetInterfaceStatusDataStruct currStatus4Auth = netInterface// 注册
							.mobileOpenAccount(imei, StringUtils2.normalize(AccountManager
									.getInstance().getAccountName()));
					// A successfully opened account takes the same path as status "1".
					if ("1".equals(currStatus4Auth.getStatus())) {
						BroadcastHelper.notifyAccountReady(TaskFeebackListActivity.this);
						mUIHandler.sendEmptyMessage(MESSAGE_WONLOC_DESPONSE);
					} else {
						showNoNet(StringUtils2.normalize(currStatus4Auth
								.getMessage()));
					}

				} else if ("4".equals(mStatusDataStruct.getStatus())) {
					showNoMatchIMEI(StringUtil.repNull(mStatusDataStruct
							.getMessage()));
				}
			}
		});
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Splits at the first "~", so "A~B" gives start "A" and end "B".
				String date = mPromptBarView.getText();
				String start = date.substring(0, mPromptBarView.getText()
						.indexOf("~"));
				String end = mPromptBarView.getText().substring(
						mPromptBarView.getText().indexOf("~")
								+ "~".length());
				startRequestData(start, end);

			}
		});
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(TaskFeebackListActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker picker, int myear,
									int mmonth, int mdate) {
								// The "00" pattern pads to two digits. Month index 6 becomes "07"
								// and day 5 becomes "05".
								DecimalFormat df = new DecimalFormat("00");
								// The parameters shadow the fields, so the fields are qualified.
								// Storing the picked date makes the next picker open on it.
								TaskFeebackListActivity.this.myear = myear;
								TaskFeebackListActivity.this.mmonth = mmonth;
								TaskFeebackListActivity.this.mdate = mdate;
								String dat = myear + "-" + df.format(mmonth + 1)
										+ "-" + df.format(mdate);
								String[] mon = SoftVerCompare.respMonth(dat,
										false);
								mPromptBarView
										.setText((mon != null && mon.length > 1) ? mon[0]
												.concat("~").concat(mon[1])
												: dat);
								startRequestData(mon[0], mon[1]);

							}

						}, myear, mmonth, mdate).show();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent mIntent = new Intent(TaskFeebackListActivity.this,
						TaskInfoOfFeeActivity.class);
				// The position maps straight into entryList, the list that setListValue gave to
				// the adapter.
				CommonListItemEntry entry = entryList.get(position);
				mIntent.putExtra("TASK_ID", entry.getTagId());
				mIntent.putExtra("TASK_NUMBER", entry.getTagNumber());
				mIntent.putExtra("TASK_PIC_ID", entry.getIconResId());
				mIntent.putExtra("TASK_TITLE", entry.getTitle());
				mIntent.putExtra("TASK_INFO", entry.getInfo());
				mIntent.putExtra("TASK_RIGHTTEXT", entry.getRightText());

				startActivity(mIntent);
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
		// postInvalidate only asks for a redraw of the list. It does not reload entries.
		mListView.postInvalidate();

	}

	@Override
	public void setValues() {
		setListValue();

	}

	private void setListValue() {

		// Same "start~end" split as the refresh button.
		String date = mPromptBarView.getText();
		String start = date.substring(0, mPromptBarView.getText().indexOf("~"));
		String end = mPromptBarView.getText().substring(
				mPromptBarView.getText().indexOf("~")
						+ "~".length());

		// The query result replaces entryList, and the adapter is rebound so the view and the list
		// stay in step.
		entryList = ((TaskListAbility) mAbility).findTaskList4FeedBack(start,
				end);
		mCommonListAdapter.setList(entryList);
		mListView.setAdapter(mCommonListAdapter);

	}

	@Override
	public void authenSuc() {
		mUIHandler.sendEmptyMessage(MESSAGE_IF_AUTHENSUC);

	}

	@Override
	public void authenFail(String errMsg) {

		// The error text goes in obj, which the failure case passes to publicDilog.
		Message msg = new Message();
		msg.obj = errMsg;
		msg.what = MESSAGE_IF_FAILED;
		mUIHandler.sendMessage(msg);
	}
}
