package com.ralreno.onloc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.calendar.DateWidgetDayCell;
import com.ralreno.onloc.calendar.DayStyle;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * 工作计划日历：按月显示 6 周的日期格，每格画出当天工作计划的完成数和总数（来自本地工作计划表）；
 * 点击日期打开当天的计划列表，上一月、下一月按钮翻月。本地没有任何计划时，先从服务器取本月的拜访记录。
 */
public class JobPlanCalendarActivity extends BaseActivity {

	/** 日期格的背景色 */
	public static int Calendar_DayBgColor = Color.rgb(255, 255, 255);
	/** 周末日期格的背景色 */
	public static int isHoliday_BgColor = Color.rgb(247, 247, 247);
	/** 本月日期的字色 */
	public static int isPresentMonth_FontColor = Color.rgb(0, 0, 0);
	/** 非本月日期的字色 */
	public static int unPresentMonth_FontColor = Color.rgb(190, 190, 190);
	/** 有计划记录的日期角标颜色 */
	public static int special_Reminder = Color.rgb(255, 127, 39);
	/** 星期标题的字色 */
	public static int Calendar_WeekFontColor = Color.rgb(100, 100, 100);

	/** 一周从星期一开始 */
	private static final int iFirstDayOfWeek = Calendar.MONDAY;
	private static final int ROWS = 6;

	private TitleView mTitleView;
	private TextView monthTv;
	private ImageView preMonthIv, nextMonthIv;
	private LinearLayout contentLl;

	private JobPlanDbAdapter dbAdapter;
	private final ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();
	private int cellWidth, cellHeight;

	/** 今天 */
	Calendar calToday = Calendar.getInstance();
	/** 正在显示的月份（当月 1 日） */
	Calendar calCalendar = Calendar.getInstance();
	/** 日期格第一格的日期 */
	Calendar startDate = Calendar.getInstance();
	/** 日期格序号（从 startDate 起的天数）→ 该格的日 */
	Hashtable<Integer, Integer> calendar_Hashtable = new Hashtable<Integer, Integer>();
	/** 选中的日（本月中），0 为没有选中 */
	int dayvalue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_jobplan_calendar);
	}

	@Override
	public void initViews() {
		mTitleView = (TitleView) findViewById(R.id.jobplan_calendar_title);
		monthTv = (TextView) findViewById(R.id.jobplan_calendar_month_tv);
		preMonthIv = (ImageView) findViewById(R.id.jobplan_calendar_pre_iv);
		nextMonthIv = (ImageView) findViewById(R.id.jobplan_calendar_next_iv);
		contentLl = (LinearLayout) findViewById(R.id.jobplan_calendar_content_ll);
		mTitleView.setLeftImageText(getResources().getString(R.string.back));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cellWidth = dm.widthPixels / 7;
		cellHeight = cellWidth;
		contentLl.removeAllViews();
		contentLl.addView(createWeekHeader());
		for (int row = 0; row < ROWS; row++) {
			LinearLayout rowLl = new LinearLayout(this);
			rowLl.setOrientation(LinearLayout.HORIZONTAL);
			for (int col = 0; col < 7; col++) {
				DateWidgetDayCell cell = new DateWidgetDayCell(this, cellWidth, cellHeight, null);
				cell.setItemClick(mOnDayCellClick);
				days.add(cell);
				rowLl.addView(cell);
			}
			contentLl.addView(rowLl);
		}
	}

	private View createWeekHeader() {
		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 7; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Calendar_WeekFontColor);
			tv.setText(DayStyle.getWeekDayName(DayStyle.getWeekDay(i, iFirstDayOfWeek)));
			header.addView(tv);
		}
		return header;
	}

	@Override
	public void setValues() {
		dbAdapter = (JobPlanDbAdapter) ((MyApplication) getApplication()).w.getDbAdapter("JobPlanDbAdapter");
		calCalendar.setTimeInMillis(calToday.getTimeInMillis());
		calCalendar.set(Calendar.DAY_OF_MONTH, 1);
		dayvalue = calToday.get(Calendar.DAY_OF_MONTH);
		updateCalendar();
		// 本地还没有工作计划时，从服务器取本月的拜访记录入库后再刷新
		if (dbAdapter.findAllCountFromJobPlan() == 0) {
			final String bd = DateUtil.getCurrentMonthStartTime(null);
			final String ed = DateUtil.getCurrentMonthEndTime(null);
			new Thread() {
				@Override
				public void run() {
					if (netInterface == null) {
						netInterface = new NetInterface(JobPlanCalendarActivity.this);
					}
					if ("1".equals(netInterface.getJobPlanRecord(bd, ed, dbAdapter).getStatus())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateCalendar();
							}
						});
					}
				}
			}.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从计划列表返回时计划可能已变
		if (dbAdapter != null) {
			updateCalendar();
		}
	}

	@Override
	public void setListeners() {
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
			}
		});
		preMonthIv.setOnClickListener(new Pre_MonthOnClickListener(this));
		nextMonthIv.setOnClickListener(new Next_MonthOnClickListener(this));
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	/**
	 * 两个日期相差的天数（now - start，按日计）。
	 */
	int GetNumFromDate(Calendar now, Calendar start) {
		return DateUtil.dateCompare(DateUtil.getDateString(start.getTime()), DateUtil.getDateString(now.getTime()));
	}

	/** 第一格的日期：显示月 1 日所在周的周一 */
	private void updateStartDate() {
		startDate.setTimeInMillis(calCalendar.getTimeInMillis());
		startDate.set(Calendar.DAY_OF_MONTH, 1);
		int back = startDate.get(Calendar.DAY_OF_WEEK) - iFirstDayOfWeek;
		if (back < 0) {
			back += 7;
		}
		startDate.add(Calendar.DAY_OF_MONTH, -back);
	}

	/** 按显示的月份重画所有日期格 */
	void updateCalendar() {
		updateStartDate();
		monthTv.setText(calCalendar.get(Calendar.YEAR) + "-"
				+ String.format("%02d", calCalendar.get(Calendar.MONTH) + 1));
		Calendar end = (Calendar) startDate.clone();
		end.add(Calendar.DAY_OF_MONTH, days.size() - 1);
		LinkedHashMap<String, Object> jobPlanMap = dbAdapter.findCountFromJobPlan(
				DateUtil.getDateString(startDate.getTime()), DateUtil.getDateString(end.getTime()));
		String today = DateUtil.getDateString(calToday.getTime());
		int activeMonth = calCalendar.get(Calendar.MONTH);
		boolean showingThisMonth = activeMonth == calToday.get(Calendar.MONTH)
				&& calCalendar.get(Calendar.YEAR) == calToday.get(Calendar.YEAR);
		int nowDay = showingThisMonth ? calToday.get(Calendar.DAY_OF_MONTH) : 0;

		calendar_Hashtable.clear();
		Calendar cal = (Calendar) startDate.clone();
		for (int i = 0; i < days.size(); i++) {
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int weekDay = cal.get(Calendar.DAY_OF_WEEK);
			String date = DateUtil.getDateString(cal.getTime());
			calendar_Hashtable.put(i, day);

			JobPlanInfo jpi = (JobPlanInfo) jobPlanMap.get(date);
			String finish = jpi == null ? "0" : String.valueOf(jpi.getFinishcount());
			String total = jpi == null ? "0" : String.valueOf(jpi.getTotalcount());
			String states = jpi == null ? "" : jpi.getJobplan_state();
			boolean holiday = weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
			int dif = DateUtil.dateCompare(today, date);

			DateWidgetDayCell cell = days.get(i);
			cell.setData(year, month, day, today.equals(date), nowDay, holiday, activeMonth, jpi != null,
					finish, total, states, dif);
			cell.setSelected(month == activeMonth && day == dayvalue);
			cell.invalidate();
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/** 点击日期：打开当天的计划列表 */
	private final DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {
		@Override
		public void OnClick(DateWidgetDayCell item) {
			Calendar date = item.getDate();
			dayvalue = date.get(Calendar.DAY_OF_MONTH);
			for (DateWidgetDayCell cell : days) {
				cell.setSelected(cell == item);
			}
			Intent intent = new Intent(JobPlanCalendarActivity.this, JobPlanCurrentDateListActivity.class);
			intent.putExtra("current_data", DateUtil.getDateString(date.getTime()));
			startActivity(intent);
			overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
		}
	};

	/**
	 * 翻到 offset 个月后（负数为之前），重画日期格，再由 worker 线程按新的日期格定出选中的日。
	 */
	void changeMonth(int offset, Thread worker) {
		calCalendar.add(Calendar.MONTH, offset);
		updateCalendar();
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		int activeMonth = calCalendar.get(Calendar.MONTH);
		Calendar cal = (Calendar) startDate.clone();
		for (DateWidgetDayCell cell : days) {
			cell.setSelected(cal.get(Calendar.MONTH) == activeMonth && cal.get(Calendar.DAY_OF_MONTH) == dayvalue);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/** 上一月 */
	static class Pre_MonthOnClickListener implements View.OnClickListener {
		final JobPlanCalendarActivity activity;

		Pre_MonthOnClickListener(JobPlanCalendarActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.changeMonth(-1, new JobPlanCalendarPreMonthDayThread(this));
		}
	}

	/** 下一月 */
	static class Next_MonthOnClickListener implements View.OnClickListener {
		final JobPlanCalendarActivity activity;

		Next_MonthOnClickListener(JobPlanCalendarActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.changeMonth(1, new JobPlanCalendarNextMonthDayThread(this));
		}
	}
}
