/*
 * Shows one member's location log for a chosen day in one of two modes: query type "1" (trace
 * detail) or "2" (offline analysis). positionLogQuery runs NetInterface.positionDetailLogQuery on
 * a worker thread and posts the result to UIHandler. The handler then replaces the contents of
 * positionLog, the list TraceListAdapter displays, on the UI thread. isLoading allows one query at
 * a time, and every query ends with MESSAGE_END_LOADING_ANIM to stop the title spinner. A calendar
 * panel slides in from the top to pick another day, which starts a new query.
 */
package com.ralreno.onloc.locqry;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnorio.calendarview.widget.CalendarView;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AppConfig;

/**
 * 轨迹
 */
public class TraceListActivity extends BaseActivity {

	public CalendarView calendarView;

	public TitleView titleView;
	public AnimationDrawable animationDrawable;

	/**
	 * Message codes the handler switches on; MESSAGE_QRY_NO_DATA is matched but has no effect.
	 */
	public static final int MESSAGE_END_LOADING_ANIM = 1;
	public static final int MESSAGE_QRY_FAIL = 2;
	public static final int MESSAGE_QRY_NO_DATA = 3;
	public static final int MESSAGE_QRY_LOG = 5;
	public UIHandler mUIHandler = new UIHandler(this);

	public TextView nameV;
	public TextView timeV;

	/**
	 * Taken from the "time" extra and later from calendar clicks. Dashes are stripped before
	 * sending, so yyyy-MM-dd becomes yyyyMMdd either way.
	 */
	public String queryDate;

	public TextView gjxqV;
	public TextView lxfxV;

	public static final int REQ = 0x4E20;
	public static final int RES = 0x4E21;

	public ListView traceListV;

	/**
	 * "1" matches gjxqV, which is selected initially.
	 */
	public String queryType = "1";

	/**
	 * The same list object is handed to TraceListAdapter and is never replaced; only clear and
	 * addAll on the UI thread change its contents.
	 */
	public List<LocInfo> positionLog = new ArrayList<LocInfo>();;
	public String empMobileNo;

	public TraceListAdapter traceListAdapter;

	@Override
	public void initAbility() {

	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_locqry_tracelist_activity);
	}

	@Override
	public void initViews() {
		traceListV = (ListView) findViewById(R.id.trace_list);
		titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(getString(R.string.trace_detail));

		gjxqV = (TextView) findViewById(R.id.gjxq);
		gjxqV.setSelected(true);
		lxfxV = (TextView) findViewById(R.id.lxfx);
		lxfxV.setSelected(false);

		// Number of the member whose log is queried; it is sent unchanged with every query.
		empMobileNo = getIntent().getStringExtra("mobile");
		queryDate = getIntent().getStringExtra("time");
		traceListAdapter = new TraceListAdapter(this, positionLog, queryType);
		traceListV.setAdapter(traceListAdapter);
		traceListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});

		nameV = (TextView) findViewById(R.id.name);
		timeV = (TextView) findViewById(R.id.time);
		String name = "";
		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}
		if (!TextUtils.isEmpty(name)) {
			nameV.setText(name);
		}
		String time = "";
		if (getIntent().hasExtra("time")) {
			time = getIntent().getStringExtra("time");
		}
		if (!TextUtils.isEmpty(time)) {
			timeV.setText(time);
		}

		calendarView = (CalendarView) findViewById(R.id.calendar_view);
		calendarView.setFirstDayOfWeek(Calendar.SUNDAY);

		calendarView.setIsOverflowDateVisible(true);
		// d is today when there is no "time" extra or it does not parse as yyyy-MM-dd. It is used
		// only to write the date to timeV when the calendar has a cell for that day.
		Date d;
		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			try {
			   d = sf.parse(time);
			} catch (ParseException e) {
				d = new Date();
			}
		} else {
			d = new Date();
		}

		//日历上默认原点设置
		calendarView.setCurrentDay(new Date());
		//左右按钮颜色设置
		calendarView.setBackButtonColor(R.color.colorAccent);
		calendarView.setNextButtonColor(R.color.colorAccent);

		//按当前语言环境显示日历
		calendarView.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
		//日历点击事件
		calendarView.setOnDateClickListener( new CalendarView.OnDateClickListener() {
			@Override
			public void onDateClick(@NonNull Date date) {
				// The label gets the dashed form and queryDate the same date without dashes. The
				// panel closes even when positionLogQuery refuses because a query is running.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				timeV.setText(sf.format(date));
				queryDate = timeV.getText().toString();
				queryDate = queryDate.replaceAll("-", "");
				positionLogQuery(queryType);
				closeCalendarView();
			}
		});

		if (calendarView.findViewByDate(d) != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			timeV.setText(sf.format(d));
		}
	}

	@Override
	public void setKeyCodeBackAnim() {
	}

	@Override
	public void setListeners() {
	}

	@Override
	public void setValues() {
		positionLogQuery(queryType);
	}

	/**
	 * 开始等待动画
	 */
	public void startLoadingAnim() {
		// The cast requires the title's loading icon drawable to be an AnimationDrawable; the
		// animation is started before the icon is shown.
		animationDrawable = (AnimationDrawable) titleView.loadingIcon.getDrawable();
		animationDrawable.start();
		titleView.loadingIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭等待动画
	 */
	public void endLoadingAnim() {
		titleView.loadingIcon.setVisibility(View.INVISIBLE);
		animationDrawable = (AnimationDrawable) titleView.loadingIcon.getDrawable();
		animationDrawable.stop();
	}

	/**
	 * 查询位置日志
	 */
	public boolean isLoading = false;
	/**
	 * Refuses with a toast while a query runs. Otherwise it sets isLoading, starts the spinner and
	 * queries on a new thread. no is the query type sent to the server and echoed back with the
	 * result.
	 */
	private void positionLogQuery(final String no) {
		if (isLoading) {
			toastToMessage(R.string.loading_wait);
			return;
		}

		// Set on the UI thread before the thread starts, so a second request arriving meanwhile is
		// refused.
		isLoading = true;

		startLoadingAnim();
		new Thread(){
			@Override
			public void run() {
				try {
					NetInterface n = new NetInterface(TraceListActivity.this);
					String account = AccountData.getInstance().getBindphonenumber();
					String userID = MyApplication.getInstance().userInfo.getUid();

					NetInterfaceStatusDataStruct statusData = n.positionDetailLogQuery(account, userID, empMobileNo, queryDate.replaceAll("-",""), no);
					// Status "1" is success; any other status sends MESSAGE_QRY_FAIL, which
					// empties the list.
					if ("1".equals(statusData.getStatus())) {
						// positionLog is the list the adapter displays. The result is collected
						// here and copied into it on the UI thread, through MESSAGE_QRY_LOG.
						List<LocInfo> result = new ArrayList<LocInfo>();
						// A null or empty result still posts MESSAGE_QRY_LOG, so the screen shows
						// an empty list.
						List<LocInfo> l = (List<LocInfo>) statusData.getObj();
						if (l != null && l.size() > 0) {
							Iterator<LocInfo> il = l.iterator();
							while (il.hasNext()) {
								result.add(il.next());
							}
						}

						Message msg = mUIHandler.obtainMessage(MESSAGE_QRY_LOG, result);
						// The query type travels with the result so the adapter's queryType
						// changes in the same step as its rows.
						msg.getData().putString("type", no);
						mUIHandler.sendMessage(msg);
					} else {
						mUIHandler.sendEmptyMessage(MESSAGE_QRY_FAIL);
					}
				} catch (Throwable t) {
					// A thrown error leaves positionLog as it was; only the finally block's
					// spinner stop follows.
					Log.error(AppConfig.logTag, t.getMessage(), t);
				} finally {
					// In finally so every outcome frees the next query and stops the spinner.
					isLoading = false;

					mUIHandler.sendEmptyMessage(MESSAGE_END_LOADING_ANIM);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left || v.getId() == R.id.confirm) {
			finish();
		} else if (v.getId() == R.id.gjxq) {
			// Checked before queryType and the tab selection change, because positionLogQuery
			// would refuse only after they had already changed.
			if (isLoading) {
				toastToMessage(R.string.loading_wait);
				return;
			}
			queryType = "1";
			gjxqV.setSelected(true);
			lxfxV.setSelected(false);
			titleView.setTitle(getString(R.string.trace_detail));
			positionLogQuery(queryType);

		} else if (v.getId() == R.id.lxfx) {
			if (isLoading) {
				toastToMessage(R.string.loading_wait);
				return;
			}
			queryType = "2";
			gjxqV.setSelected(false);
			lxfxV.setSelected(true);
			titleView.setTitle(getString(R.string.offline_analysis));
			positionLogQuery(queryType);
		} else if (v.getId() == R.id.info) {
			// Opening slides the calendar down from one own height above its place over 500 ms and
			// makes it visible at once.
			if (calendarView.getVisibility() == View.GONE) {
				TranslateAnimation mTranslateAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1f,
						TranslateAnimation.RELATIVE_TO_SELF, 0f);

				RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f,
						Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(500);
				mTranslateAnimation.setDuration(500);
				calendarView.startAnimation(mTranslateAnimation);
				calendarView.setVisibility(View.VISIBLE);
			} else {
				closeCalendarView();
			}
		}
	}

	/**
	 * Closing slides the panel up by its own height. GONE is set only in onAnimationEnd, so the
	 * panel stays drawn during the slide.
	 */
	private void closeCalendarView() {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1f);

		mTranslateAnimation.setDuration(500);
		mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				calendarView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		RotateAnimation rotateAnimation = new RotateAnimation(
				180.0f,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(500);
		 calendarView.startAnimation(mTranslateAnimation);
	}

	/**
	 * Static and holding the activity only through a WeakReference, so queued messages do not keep
	 * a closed activity alive; messages arriving after it is collected are dropped.
	 */
	public static class UIHandler extends Handler {
		public WeakReference<TraceListActivity> mActivity;

		public UIHandler(TraceListActivity activity) {
			mActivity = new WeakReference<TraceListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TraceListActivity activity = mActivity.get();
			// 页面已被回收时不再处理
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}


			switch (msg.what) {
			case MESSAGE_END_LOADING_ANIM:
				activity.endLoadingAnim();
				break;
			case MESSAGE_QRY_FAIL:
				// A failed query empties the list instead of leaving the previous rows shown.
				activity.positionLog.clear();
				activity.traceListAdapter.notifyDataSetChanged();
				break;
			case MESSAGE_QRY_LOG:
				// Contents are replaced in place because the adapter holds this exact list object;
				// notifyDataSetChanged then redraws it.
				activity.positionLog.clear();
				activity.positionLog.addAll((List<LocInfo>) msg.obj);
				activity.traceListAdapter.queryType = msg.getData().getString("type");
				activity.traceListAdapter.notifyDataSetChanged();
				break;
			case MESSAGE_QRY_NO_DATA:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
