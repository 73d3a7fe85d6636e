/*
 * Month calendar drawn as a grid of 6 rows by 7 square cells on an ImageView, with each day
 * coloured from attendance records and a holiday check. A MonthDisplayHelper holds the month
 * shown. initCells turns the helper's digits into DayInfo entries, looks up each in-month date in
 * the results map and in the host activity's AttendanceAbility holiday check, and fills mCells
 * with Cell or RedCell objects and their rectangles. onDraw paints mCells and onTouchEvent
 * hit-tests them for the cell listener. A layout, a month change or refresh rebuilds the whole
 * grid, so setResults has no visible effect until one of these follows.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.AttendanceAbility;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.entry.AttendanceResultSearch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarView extends ImageView {
	public static final int PREVIOUS_MOUNT = -1;
	public static final int CURRENT_MOUNT = 0;
	public static final int NEXT_MOUNT = 1;

	MonthDisplayHelper mHelper;
	private Calendar mRightNow = null;
	/**
	 * Static, so it is shared by every CalendarView. initCells sets it from the view width, so it
	 * is 0 until the first layout.
	 */
	private static int CELL_WIDTH = 0;
	private Cell[][] mCells = new Cell[6][7];
	private OnCellTouchListener mOnCellTouchListener = null;
	private static float CELL_TEXT_SIZE = 24f;
	Drawable mDecoraYellow = null;
	Drawable mDecoraRed = null;
	Drawable mDecoraGray = null;
	public static float screenDensity = 0;
	private Context context;
	/**
	 * Attendance records whose keys are matched by their text before the first space. Null means
	 * no day gets a record colour.
	 */
	private Map<String, AttendanceResultSearch> results;
	
	public CalendarView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		// The context must be stored before initCalendarView, which loads the drawables through
		// it; initCells later casts it to BaseActivity.
		this.context = context;
		initCalendarView();
	}

	public CalendarView(Context context, AttributeSet set) {
		this(context, set, 0);
		this.context = context;
		initCalendarView();
	}

	public CalendarView(Context context) {
		this(context, null);
		this.context = context;
		initCalendarView();
	}

	private void initCalendarView() {
		mRightNow = Calendar.getInstance();
		// The grid starts on today's month. Its column order follows the default locale's first
		// day of the week.
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH), mRightNow.getFirstDayOfWeek());

		mDecoraYellow = context.getResources().getDrawable(
				R.drawable.w_calendar_yellow);
		mDecoraGray = context.getResources().getDrawable(
				R.drawable.w_calendar_gray);
		mDecoraRed = context.getResources().getDrawable(
				R.drawable.w_calendar_red);
	}

	/**
	 * @Title: initCells
	 * @Description: 初始化日历
	 * @return void
	 */
	protected void initCells() {
		// Integer division: a 700 px wide view gives 100 px cells, and a remainder of up to 6 px
		// is left blank on the right.
		CELL_WIDTH = (getWidth() / 7);
		DayInfo[][] _calendars = new DayInfo[6][7];
		for (int i = 0; i < _calendars.length; i++) {
			// Gives the 7 day numbers of row i, including days of the neighbouring months.
			int[] digits = mHelper.getDigitsForRow(i);
			for (int j = 0; j < digits.length; j++) {
				if (mHelper.isWithinCurrentMonth(i, j)) {
					_calendars[i][j] = new DayInfo(this, digits[j],
							CURRENT_MOUNT);
				} else {
					// A day outside the shown month in row 0 can only be the previous month's
					// tail, so the two-argument DayInfo marks it -1. In later rows it is the next
					// month's head.
					if (i == 0) {
						_calendars[i][j] = new DayInfo(this, digits[j]);
					} else {
						_calendars[i][j] = new DayInfo(this, digits[j],
								NEXT_MOUNT);
					}
				}
			}
		}

		// mRect walks the grid one cell at a time. Each Cell gets its own copy because mRect keeps
		// moving.
		Rect mRect = new Rect(0, 0, CELL_WIDTH, CELL_WIDTH);
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < mCells.length; i++) {
			for (int j = 0; j < mCells[i].length; j++) {
				calendar.set(Calendar.YEAR, getYear());
				calendar.set(Calendar.MONTH, getMonth());
				// Each grid position is mapped back to a real date through the day number shown
				// by the helper.
				calendar.set(Calendar.DAY_OF_MONTH, _calendars[i][j].day);

				String date = DateUtil.getDateString(calendar.getTime(), "-");
				List<AttendanceResultSearch> result = new ArrayList<>();
				if (results != null) {
					for(Map.Entry<String, AttendanceResultSearch> entry : results.entrySet()) {
						// Only the key text before the first space is compared with the yyyy-MM-dd
						// style date, so a key that also carries a time still matches its day.
						// Several keys for one day all go into result.
						String dateKey = entry.getKey().split(" ")[0];
						if(date.equalsIgnoreCase(dateKey)) {
							result.add(entry.getValue());
						}
					}
				}
				
				// For in-month days a holiday wins over any record, then records choose red or
				// yellow, and otherwise the cell stays plain.
				if (_calendars[i][j].whichMonth == CURRENT_MOUNT) {
                    // 判断当前日期是否在节假日列表中
                    if (((AttendanceAbility)((BaseActivity)context).mAbility).isHoliday(date)) {
                        mCells[i][j] =
                                new RedCell("" + _calendars[i][j].day, new Rect(mRect),
                                        CELL_TEXT_SIZE, null);
                    } else if (result != null && result.size() > 0) {
                        // A record with sign status "3" or "4", or an isArea other than "0", makes
                        // the cell red with the error flag and ends the loop. If no record
                        // qualifies, the cell ends up yellow.
                        for (int k = 0; k < result.size(); k++) {
                            AttendanceResultSearch r = result.get(k);
                            if (r != null
                                    && ("3".equalsIgnoreCase(r.getSignStatus())
                                            || "4".equalsIgnoreCase(r.getSignStatus()) || !"0"
                                                .equalsIgnoreCase(r.getIsArea()))) {
                                mCells[i][j] =
                                        new Cell("" + _calendars[i][j].day, new Rect(mRect),
                                                CELL_TEXT_SIZE, mDecoraRed);
                                mCells[i][j].setError(true);
                                break;
                            } else {
                                mCells[i][j] =
                                        new Cell("" + _calendars[i][j].day, new Rect(mRect),
                                                CELL_TEXT_SIZE, mDecoraYellow);
                            }
                        }
                    } else {
                        mCells[i][j] =
                                new Cell("" + _calendars[i][j].day, new Rect(mRect), CELL_TEXT_SIZE,
                                        null);
                    }
				} else if (_calendars[i][j].whichMonth == PREVIOUS_MOUNT) {
					// Out-of-month cells show no number, only the gray decoration, and carry the
					// gray flag.
					mCells[i][j] = new Cell("", new Rect(mRect),
							CELL_TEXT_SIZE, mDecoraGray);
					mCells[i][j].setGray(true);
				} else {
					mCells[i][j] = new Cell("", new Rect(mRect),
							CELL_TEXT_SIZE, mDecoraGray);
					mCells[i][j].setGray(true);
				}
				mRect.offset(CELL_WIDTH, 0);
			}
			// After each row the rectangle moves down one cell and returns to column 0. With 100
			// px cells, cell [1][2] is placed at left 200, top 100, right 300, bottom 200.
			mRect.offset(0, CELL_WIDTH);
			mRect.left = 0;
			mRect.right = 0 + CELL_WIDTH;
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Cells are rebuilt here, before the parent lays out, because CELL_WIDTH depends on
		// getWidth(), which is only known once the view is measured.
		initCells();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * @Title: setTimeInMillis
	 * @Description: 设置当前的日期
	 * @param @param milliseconds
	 * @return void
	 */
	public void setTimeInMillis(long milliseconds) {
		// Only mRightNow changes. The grid is rebuilt from mHelper, which this call does not move,
		// so the shown month stays the same.
		mRightNow.setTimeInMillis(milliseconds);
		initCells();
		invalidate();
	}

	/**
	 * @Title: getYear
	 * @Description: 获取年份
	 * @return
	 */
	public int getYear() {
		return mHelper.getYear();
	}

	/**
	 * @Title: getMonth
	 * @Description: 获取月份
	 * @return
	 */
	public int getMonth() {
		return mHelper.getMonth();
	}

	/**
	 * @Title: nextMonth
	 * @Description: 跳转到下一月
	 * @return void
	 */
	public void nextMonth() {
		// The helper moves first, then the cells are rebuilt and a redraw is requested so the new
		// month appears.
		mHelper.nextMonth();
		initCells();
		invalidate();
	}

	/**
	 * @Title: previousMonth
	 * @Description: 跳转到上一月
	 * @return void
	 */
	public void previousMonth() {
		mHelper.previousMonth();
		initCells();
		invalidate();
	}

	/**
	 * @Title: firstDay
	 * @Description: 判断是否第一天
	 * @param @param day
	 * @param @return
	 * @return boolean
	 */
	public boolean firstDay(int day) {
		return day == 1;
	}

	/**
	 * @Title: lastDay
	 * @Description: 判断是否最后一天
	 * @param @param day
	 * @param @return
	 * @return boolean
	 */
	public boolean lastDay(int day) {
		// Compares with the length of the month currently shown, not the month of mRightNow.
		return mHelper.getNumberOfDaysInMonth() == day;
	}

	/**
	 * @Title: goToday
	 * @Description: 回到当前时间
	 * @return void
	 */
	public void goToday() {
		Calendar now = Calendar.getInstance();
		// Replaces the helper with one for today's month and leaves mRightNow as it was.
		mHelper = new MonthDisplayHelper(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH));
		initCells();
		invalidate();
	}

	public Calendar getDate() {
		// Returns the internal Calendar itself, so a caller that changes it changes this view's
		// mRightNow.
		return mRightNow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnCellTouchListener != null) {
			Cell[][] cells = mCells;
			int mCellsLength = cells.length;
			for (int i = 0; i < mCellsLength; i++) {
				int mCellsLength_ = cells[i].length;
				for (int j = 0; j < mCellsLength_; j++) {
					Cell c = cells[i][j];
					// Rect.contains excludes the right and bottom edges, so at most one cell
					// matches. The listener runs for every event type, such as down, move and up,
					// that lands on a cell.
					if (c.hitTest((int) event.getX(), (int) event.getY())) {
						mOnCellTouchListener.onTouch(c);
					}
				}
			}
		}
		// The parent's result is returned whether or not a cell was hit.
		return super.onTouchEvent(event);
	}

	public void setOnCellTouchListener(OnCellTouchListener p) {
		this.mOnCellTouchListener = p;
	}

	public interface OnCellTouchListener {
		public void onTouch(Cell cell);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Cell[][] cells = mCells;
		int mCellsLength = cells.length;
		for (int i = 0; i < mCellsLength; i++) {
			int mCellsLength_ = cells[i].length;
			for (int j = 0; j < mCellsLength_; j++) {
				Cell c = cells[i][j];
				// Each cell draws its decoration first and its day number on top.
				c.draw(canvas);
			}
		}
	}

	public Cell[][] getMCells() {
		// Returns the live array, so changes to it show on the next draw.
		return mCells;
	}

	class RedCell extends Cell {
		public RedCell(String day, Rect bound, float textSize, Drawable drawable) {
			super(day, bound, textSize, drawable);
			// Replaces the black text colour that Cell sets.
			mPaint.setColor(0xDDDD0000);
		}
	};

    public Map<String, AttendanceResultSearch> getResults() {
        return results;
    }

    public void setResults(Map<String, AttendanceResultSearch> results) {
        // Only stores the map. Call refresh() or change the month to rebuild the cells with the
        // new records.
        this.results = results;
    }
    
    public void refresh() {
    	// Rebuilds every cell from the current month, results and holiday check, then redraws.
    	initCells();
		invalidate();
    }
}
