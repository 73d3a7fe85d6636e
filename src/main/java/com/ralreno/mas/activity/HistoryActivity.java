/*
 * A screen that lists SMS history for a chosen date range. onCreate reads today's date and creates
 * the network checker and message API. It then fills the date fields with the first day of the
 * current month through today, attaches a header view and an adapter, wires the listeners, and
 * loads the slide animations for the date chooser. A search validates the range and starts a load
 * task on a new thread, or posts message 11 to the handler when no network is available. Reaching
 * the list end while more records remain starts a further load. The static accessors let helper
 * classes read and replace this activity's private list, adapter and counters.
 */
package com.ralreno.mas.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.HistoryEndDateListener;
import unnamed.HistoryFirstLoadTask;
import unnamed.HistoryHandler;
import unnamed.HistoryItemClickListener;
import unnamed.HistoryLoadMoreListener;
import unnamed.HistoryRefreshTask;
import unnamed.HistorySlideInListener;
import unnamed.HistorySlideOutListener;
import unnamed.HistoryStartDateListener;
import unnamed.HistoryTouchListener;
import unnamed.MessageApi;
import unnamed.NetworkChecker;
import unnamed.SmsHistoryItemView;
import unnamed.SmsHistoryRecord;

public class HistoryActivity extends BaseActivity implements View.OnTouchListener,
		AbsListView.OnScrollListener {
	
	private TitleView titleView;

	private ListView listView;
	private LinearLayout dateChooser;
	private TextView startTimeView;
	private TextView endTimeView;

	private ImageView searchButton;
	
	
	
	private ImageView progressBar;
	
	
	/**
	 * The adapter starts with a null list, so it shows no rows until a helper stores a list
	 * through setHistoryList or setAdapter.
	 */
	private HistoryAdapter adapter = null;
	private ArrayList<SmsHistoryRecord> historyList = null;
	/**
	 * Filled from Calendar, so month is zero-based: March is stored as 2.
	 */
	private int year;
	private int month;
	private int day;

	private Calendar calendar = Calendar.getInstance();

	private int pageNo = 0;

	/**
	 * These counters are written only through the static setters. totalCount is compared against
	 * the number of loaded rows in onScrollStateChanged.
	 */
	private int requestCount = 0;
	private int totalCount = 0;

	private NetworkChecker networkHelper;
	private MessageApi historyManager;
	/**
	 * Receives message 11 from the load methods when offline; onDestroy removes any pending
	 * message 99.
	 */
	public Handler handler = new HistoryHandler(this);;
	
	/**
	 * Public flag that must be true for scrolling to the end to start another load.
	 */
	public boolean hasMore = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDate must run before initListView, which formats year, month and day into the date
		// fields; findViews must also run first because it inflates the header that initListView
		// adds.
		initDate();
		setLayout();
		findViews();
		initListView();

		bindListeners();
		initAnimations();
	}

	public void initDate() {
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		
		networkHelper = new NetworkChecker(this);
		historyManager = new MessageApi(this);
	}

	public void setLayout() {
		setContentView(R.layout.activity_mas_sms_history);
	}

	public void findViews() {
		titleView = (TitleView) findViewById(R.id.sms_history_title);
		listView = (ListView) findViewById(R.id.sms_history_listview);

		dateChooser = (LinearLayout) findViewById(R.id.sms_history_choose_date);
		startTimeView = (TextView) findViewById(R.id.sms_history_time_start);
		endTimeView = (TextView) findViewById(R.id.sms_history_time_end);

		searchButton = (ImageView) findViewById(R.id.sms_history_go_search);
		progressBar = (ImageView) findViewById(R.id.sms_history_date_pb);
		inflater = LayoutInflater.from(this);
		// The header is inflated with no parent and is attached to the list only in initListView.
		header = inflater.inflate(R.layout.sms_history_header, null);
		header.setOnTouchListener(new HistoryTouchListener(this));
	}

	public void updateTitle(final int num) {
		// A positive count is formatted into the total-count title; zero or a negative count falls
		// back to the plain title.
		if (num > 0) {
			titleView.setTitle(String.format(getString(R.string.sms_history_total),num));
		}
		else {
			titleView.setTitle(getString(R.string.sms_history_title));
		}	
	
	}
	LayoutInflater inflater;
	View header;

	public void initListView() {
		// Calendar months are zero-based, so one is added, and single-digit values are padded:
		// month 2 and day 7 give start "<year>-03-01" and end "<year>-03-07".
		int showMonth = month + 1;

		String mon = showMonth + "";
		String d = day + "";

		if (showMonth < 10) {
			mon = "0" + showMonth;
		}
		if (day < 10) {
			d = "0" + day;
		}
		startTimeView.setText(year + "-" + mon + "-" + "01");
		endTimeView.setText(year + "-" + mon + "-" + d);

		// The header is added before setAdapter is called, which older Android list views require.
		listView.addHeaderView(header);
		adapter = new HistoryAdapter(this, historyList);

		listView.setAdapter(adapter);
	}


	public void bindListeners() {
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnScrollListener(this);
		listView.setOnTouchListener(this);
		startTimeView.setOnClickListener(new HistoryStartDateListener(this));
		endTimeView.setOnClickListener(new HistoryEndDateListener(this));
	
		
		searchButton.setOnClickListener(new HistoryLoadMoreListener(this));
	
	}
	
	Animation slideInAnimation;
	Animation slideOutAnimation;
	
	public void initAnimations() {
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.sms_history_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.sms_history_out);
        
		slideInAnimation.setStartOffset(-1);
		slideOutAnimation.setStartOffset(0);
          
		
		slideInAnimation.setAnimationListener(new HistorySlideInListener(this));
		slideOutAnimation.setAnimationListener(new HistorySlideOutListener(this));
	}
	

	public void showLoading() {
		searchButton.setVisibility(View.GONE);
	    progressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideLoading() {
		searchButton.setVisibility(View.VISIBLE);
	    progressBar.setVisibility(View.GONE);
	}

	

	/**
	 * Empty start and end fields are checked separately to show a specific tip. Only a valid range
	 * is stored in startTime and endTime, which onScrollStateChanged later reuses for loading
	 * more.
	 */
	public void searchHistory() {

		String start = startTimeView.getText().toString();
		String end = endTimeView.getText().toString();

		if ("".equals(start)) {
			toastToMessage(getString(R.string.sms_history_tip_time_start));
		} else if ("".equals(end)) {
			toastToMessage(getString(R.string.sms_history_tip_time_end));
		} else if (isValidRange(start, end)) {
			startTime = start;
			endTime = end;
			loadHistory(startTime, endTime);

		} else {
			toastToMessage(getString(R.string.sms_history_tip_time_error));
		}

	}

	/**
	 * The back key finishes the screen, but the method still returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();

		}

	}


	/**
	 * The first load for a range runs HistoryFirstLoadTask on its own thread; without a network it
	 * only posts message 11.
	 */
	public void loadHistory(String start, String end) {
       
		if (networkHelper.isNetworkAvailable()) {
			new Thread(new HistoryFirstLoadTask(this, start, end)).start();

		} else {
			handler.sendEmptyMessage(11);
		}
	}

	/**
	 * Same network check as loadHistory, but it runs HistoryRefreshTask; it is called when
	 * scrolling reaches the list end.
	 */
	public void loadMoreHistory(String start, String end) {

		if (networkHelper.isNetworkAvailable()) {

			new Thread(new HistoryRefreshTask(this, start, end)).start();

		} else {
			handler.sendEmptyMessage(11);
		}

	}

	/**
	 * Removing the dashes from zero-padded year-month-day text gives digits that order like the
	 * dates, so "...-03-01" becomes ...0301, which is below ...0307. Text that is not all digits
	 * after removing the dashes makes Integer.valueOf throw NumberFormatException.
	 */
	private boolean isValidRange(String startDate, String endDate) {
		boolean valid = false;
		if (!"".equals(startDate) && !"".equals(endDate)) {
			String startDigits = startDate.replace("-", "");
			String endDigits = endDate.replace("-", "");
			Integer startValue = Integer.valueOf(startDigits);
			Integer endValue = Integer.valueOf(endDigits);

			if (endValue >= startValue) {
				valid = true;
			}
		}

		return valid;
	}


	
	/**
	 * A null item list counts as empty in getCount and getItem. getView builds a fresh
	 * SmsHistoryItemView on each call and fills it from the record at that position.
	 */
	public class HistoryAdapter extends BaseAdapter {

		public Context context;
		public ArrayList<SmsHistoryRecord> items;

		public HistoryAdapter(Context context,
				ArrayList<SmsHistoryRecord> items) {
			this.context = context;
			this.items = items;
		}

		public int getCount() {
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		public Object getItem(int position) {
			if (items == null) {
				return null;
			}
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SmsHistoryItemView v = new SmsHistoryItemView(context);
			v.setHistoryData(items.get(position));
			return v;
		}

	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// A load starts only when scrolling stops on the last position, more records exist than
		// are loaded, and hasMore is true. The loaded count excludes the header: with totalCount
		// 50 and a list count of 21 including one header, 50 > 20, so more are loaded.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1)
				&& totalCount > listView.getCount() - listView.getHeaderViewsCount() && hasMore) {
			loadMoreHistory(startTime, endTime);
		}

	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// The header is visible only near the top of the list, so the date chooser is shown again
		// there.
		if (header.isShown()) {
			dateChooser.setVisibility(View.VISIBLE);
		}

	}

	private String startTime;
	private String endTime;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		handler.removeMessages(99);

		if (historyManager != null) {
			historyManager.release();
		}

		// The shared list is cleared and dropped; the adapter may still hold a reference to it.
		if (historyList != null && historyList.size() > 0) {
			historyList.clear();
			historyList = null;
		}
	}

	/**
	 * Touch state for onTouch: downY is set on ACTION_DOWN, and the two flags stop each animation
	 * from restarting on every ACTION_MOVE until ACTION_UP clears them.
	 */
	float touchY;
	float downY;
	float currentY;
	boolean outAnimating = false;
	boolean inAnimating = false;
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning false at the end lets the list keep handling the touch, so scrolling still
		// works while the chooser animates.
		touchY = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = touchY;
			break;
		case MotionEvent.ACTION_UP:
			outAnimating = false;
			inAnimating = false;
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = touchY;
			// A positive offset means the finger moved down since ACTION_DOWN, which slides the
			// chooser in; a negative offset slides it out.
			float offset = currentY - downY;
			if (offset > 0) {
				// to slide in

				if (!inAnimating && dateChooser.getVisibility() == View.GONE && listView.getChildCount() > 1) {
					
	
					dateChooser.startAnimation(slideInAnimation);
					inAnimating = true;
				}

			} else if (offset < 0) {
				// to slide out
				if (!outAnimating && dateChooser.getVisibility() == View.VISIBLE
					&& listView.getChildCount() > 1 && !header.isShown()) {
					
					// Slide-out also requires the header to be off screen, so the chooser stays
					// visible while the top of the list shows.
					dateChooser.startAnimation(slideOutAnimation);
					outAnimating = true;
				}
			}

			break;

		}

		return false;
	}


	// Static accessors used by the helper classes of this screen.
	public static HistoryAdapter setAdapter(HistoryActivity activity, HistoryAdapter value) {
		activity.adapter = value;
		return value;
	}

	/**
	 * Each setter returns the value it stored, so a helper can assign and use it in one
	 * expression.
	 */
	public static ArrayList setHistoryList(HistoryActivity activity, ArrayList value) {
		activity.historyList = value;
		return value;
	}

	public static int setPageNo(HistoryActivity activity, int value) {
		activity.pageNo = value;
		return value;
	}

	public static int setRequestCount(HistoryActivity activity, int value) {
		activity.requestCount = value;
		return value;
	}

	public static int setTotalCount(HistoryActivity activity, int value) {
		activity.totalCount = value;
		return value;
	}

	public static ArrayList getHistoryList(HistoryActivity activity) {
		return activity.historyList;
	}

	public static int getTotalCount(HistoryActivity activity) {
		return activity.totalCount;
	}

	public static int getRequestCount(HistoryActivity activity) {
		return activity.requestCount;
	}

	public static HistoryAdapter getAdapter(HistoryActivity activity) {
		return activity.adapter;
	}

	public static int getPageNo(HistoryActivity activity) {
		return activity.pageNo;
	}

	public static MessageApi getHistoryManager(HistoryActivity activity) {
		return activity.historyManager;
	}


	public static int getYear(HistoryActivity activity) {
		return activity.year;
	}

	/**
	 * Returns the zero-based Calendar month, not the padded month shown in the date fields.
	 */
	public static int getMonth(HistoryActivity activity) {
		return activity.month;
	}

	public static int getDay(HistoryActivity activity) {
		return activity.day;
	}

	public static TextView getStartTimeView(HistoryActivity activity) {
		return activity.startTimeView;
	}

	public static TextView getEndTimeView(HistoryActivity activity) {
		return activity.endTimeView;
	}

	public static ListView getListView(HistoryActivity activity) {
		return activity.listView;
	}
	public static LinearLayout getDateChooser(HistoryActivity activity) {
		return activity.dateChooser;
	}

}
