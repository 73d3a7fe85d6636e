package com.ralreno.onloc.widget;

/**
 * @ClassName: DayInfo
 * @Description: 日对象
 */
class DayInfo {

	public int day;
	/**
	 * Uses the month constants of CalendarView, where -1 means the previous month.
	 */
	public int whichMonth;
	final CalendarView calendarView;

	/**
	 * @Title: DayInfo
	 * @Description: DayInfo构造函数
	 * @param @param _day 日期
	 * @param @param _whichMonth 是否属于当月的值.-1 :前一个月      0 :当前月    1:后一个月
	 */
	public DayInfo(CalendarView v,int _day, int _whichMonth) {
		calendarView = v;
		day = _day;
		whichMonth = _whichMonth;
	}

	/**
	 * @Title: DayInfo
	 * @Description: DayInfo构造函数
	 * @param @param _day
	 */
	public DayInfo(CalendarView v,int _day) {
		// With no month given, the day is taken to be in the previous month.
		this(v, _day, -1);
	}
}
