/*
 * Shows one week of attendance results as a list, letting the user step back or forward a week and
 * return to the month view. Each navigation moves the anchor date, updates the title and calls
 * setValues, which derives the Sunday-to-Saturday range and requests results over the network. The
 * network callback posts the reply to mHandler. On success the handler builds list rows from the
 * returned map and the same range, then binds them to the ListView; on failure it shows a toast.
 */
package com.ralreno.onloc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.AttendanceAbility;
import com.ralreno.onloc.adapter.AttendanceQryWeekListAdapter;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.entry.AttendanceResultSearch;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class AttendanceQueryWeekActivity extends BaseActivity {
	ListView attqw_lv;
	private ImageView leftIv;
	private ImageView rightIv;
	TextView mTitleTv;
	private ImageView attqw_iv_tomonth;
	ArrayList<CommonListItemEntry> entryList;
	AttendanceQryWeekListAdapter mCommonListAdapter;
	/**
	 * Anchor date: any day inside the displayed week. The arrow buttons shift it by whole weeks,
	 * and the title is read from it.
	 */
	Calendar cal;
	public static final int GET_RESULT_SUCCEED = 0;
	Map<String, AttendanceResultSearch> results;
	/**
	 * calS and calE hold the range of the most recent request. The handler reads them when a reply
	 * arrives, so each reply is paired with whatever range setValues set last.
	 */
	Calendar calS;
	Calendar calE;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new AttendanceAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_attendance_query_week);
	}

	@Override
	public void initViews() {
		attqw_lv = (ListView) findViewById(R.id.attqw_lv);
		leftIv = (ImageView) findViewById(R.id.attqw_title_left_iv);
		rightIv = (ImageView) findViewById(R.id.attqw_title_right_iv);
		mTitleTv = (TextView) findViewById(R.id.attqw_title_date_tv);
		attqw_iv_tomonth = (ImageView) findViewById(R.id.attqw_iv_tomonth);
		entryList = new ArrayList<CommonListItemEntry>();
		mCommonListAdapter = new AttendanceQryWeekListAdapter(
				AttendanceQueryWeekActivity.this);
		cal = Calendar.getInstance();
	}

	@Override
	public void setListeners() {
		leftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The title changes at once, but the list only changes when the new week's reply
				// reaches mHandler.
				cal.add(Calendar.WEEK_OF_YEAR, -1);
				mTitleTv.setText(getCalendarTitle());
				setValues();
			}
		});
		rightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cal.add(Calendar.WEEK_OF_YEAR, 1);
				mTitleTv.setText(getCalendarTitle());
				setValues();
			}
		});
		attqw_iv_tomonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses the hold and scale-out animation pair set in setKeyCodeBackAnim.
				AttendanceQueryWeekActivity.this.onBackPressed();
				AttendanceQueryWeekActivity.this.overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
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
		// Works on a clone so the anchor date itself is not moved to Sunday.
		calS = (Calendar) cal.clone();
		// Week runs Sunday to Saturday here; stepping back by the day-of-week offset, so
		// e.g. a Wednesday moves back to the Sunday before it.
		calS.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calS.get(Calendar.DAY_OF_WEEK));
		String startdate = DateUtil.getDateString(calS.getTime(), "-");
		calE = (Calendar) calS.clone();
		// SATURDAY minus SUNDAY is 6, so a start of Sunday the 5th gives an end of Saturday the
		// 11th, with both ends inclusive.
		calE.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - Calendar.SUNDAY);
		String enddate = DateUtil.getDateString(calE.getTime(), "-");
		startRequestData(startdate, enddate);
	}

	/**
	 * WEEK_OF_MONTH follows the Calendar's first-day-of-week setting, so the week number can
	 * differ from the Sunday-based range used in setValues.
	 */
	final String getCalendarTitle() {
		return cal.get(Calendar.YEAR) + getString(R.string.year)
				+ (cal.get(Calendar.MONTH) + 1) + getString(R.string.month)
				+ getString(R.string.week_of_month_order)
				+ cal.get(Calendar.WEEK_OF_MONTH) + getString(R.string.week);
	}

	private void startRequestData(final String startTime, final String endTime) {
		NetInterfaceWithUI gd = new NetInterfaceWithUI(this,
				new NetInterfaceWithUI.NetInterfaceListener() {
					@Override
					public void finish(NetInterfaceStatusDataStruct status) {
						// A status of "1" means success. Both branches only post a message, so the
						// list and toast work is done by mHandler.
						if ("1".equals(status.getStatus())) { // 成功
							// 消息对象，可以用于发送消息事件
							Message msg = Message.obtain();
							msg.what = GET_RESULT_SUCCEED;
							msg.obj = status.getObj();
							mHandler.sendMessage(msg);
						} else {
							// 提示错误信息
							Message msg = new Message();
							msg.what = MESSAGE_IF_FAILED;
							msg.obj = status.getMessage();
							mHandler.sendMessage(msg);
						}
					}
				});
		gd.attendanceResultGet(startTime, endTime);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_RESULT_SUCCEED:
				// 初始化列表
				results = (Map<String, AttendanceResultSearch>) msg.obj;
				// Builds the rows for the calS to calE range, using the results map for each day.
				entryList = ((AttendanceAbility) mAbility).getAllData4Week(
						calS, calE, results);
				mCommonListAdapter.setList(entryList);
				// Setting the adapter again on each reply replaces the previous week's rows.
				attqw_lv.setAdapter(mCommonListAdapter);
				attqw_lv.setDividerHeight(0);
				mTitleTv.setText(getCalendarTitle());
				break;
			case MESSAGE_IF_FAILED:
				// Shows a fixed network-error text and does not use the message carried in
				// msg.obj.
				Toast.makeText(AttendanceQueryWeekActivity.this,
						getString(R.string.tip_network_error),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private static final int MESSAGE_IF_FAILED = 5;
}
