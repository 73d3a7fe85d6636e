/*
 * Decides whether today has a sign-in rule, builds today's draft attendance record, saves or
 * deletes records, and turns stored sign results into a seven-day list. Rule and holiday decisions
 * combine the rule and the weekly cycle list from PreferencesMan with per-date exceptions read
 * through getException. getAllDate builds the map that getAllData4Week consumes. Both adapters are
 * fetched in initDatabase, which the base constructor runs before any other method.
 */
package com.ralreno.onloc.ability;

import android.database.Cursor;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.AttendanceDbAdapter;
import com.ralreno.onloc.database.AttendanceQueryDbAdapter;
import com.ralreno.onloc.entry.Attendance;
import com.ralreno.onloc.entry.AttendanceResultSearch;
import com.ralreno.onloc.entry.AttendanceRule;
import com.ralreno.onloc.entry.WorkCalendar;
import com.ralreno.onloc.preferences.PreferencesMan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.LogUtil;

public class AttendanceAbility extends BaseAbility {

	private AttendanceDbAdapter dbAdapter;
	private AttendanceQueryDbAdapter queryDbAdapter;

	public AttendanceAbility(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void initDatabase() {
		MyApplication myApp = (MyApplication) mActivity.getApplication();
		dbAdapter = (AttendanceDbAdapter) myApp.dbManager
				.getDbAdapter("AttendanceDbAdapter");

		queryDbAdapter = (AttendanceQueryDbAdapter) myApp.dbManager
				.getDbAdapter("AttendanceQueryDbAdapter");

	}

	@Override
	public void initPreferences() {
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Returns null when the adapter yields no rows or any step throws. The cursor is closed in
	 * finally even after an error, and a failure while closing is only logged.
	 */
	public WorkCalendar.Exception getException(String day) {
		Cursor dataCursor = null;
		WorkCalendar.Exception exception = null;
		try {
			dataCursor = dbAdapter.fetchHolidayData(day);
			if (null != dataCursor && dataCursor.getCount() > 0) {
				exception = new WorkCalendar().new Exception();
				exception.setHoliday(dataCursor.getString(0));
				exception.setWorkType(dataCursor.getString(1));
				exception.setDayStartTime(dataCursor.getString(2));
				exception.setDayEndTime(dataCursor.getString(3));
			}
		} catch (Exception e) {
			LogUtil.error(AppConstants.TAG, e.getMessage(), e);
		} finally {
			try {
				if (dataCursor != null) {
					dataCursor.close();
				}
			} catch (Exception e) {
				LogUtil.error(AppConstants.TAG, e.getMessage(), e);
			}
		}
		return exception;
	}

	/**
	 * 判断当天签到规则
	 */
	public AttendanceRule getTodayRule() {
		// A rule is returned only when today is inside the rule's period and is a working day. The
		// period check is a plain string compareTo, inclusive at both ends, so it works only while
		// both bounds use the same zero-padded yyyy-MM-dd form as this string.
		String dateStr = DateUtil.getDateString("-");// 当前日期yyyy-MM-dd
		MyApplication myApp = (MyApplication) mActivity.getApplication();
		PreferencesMan prefMan = myApp.preferencesMan;
		AttendanceRule findRule = null;// 定义规则变量
		AttendanceRule rule = prefMan.getAttendanceRules();// 获取规则
		List<WorkCalendar.Cycle> cycle = prefMan.getCycles();// 获取周期列表
		WorkCalendar.Exception exception = getException(dateStr);// 查询当前日期的例外

		if (rule != null) {
			if (dateStr.compareTo(rule.getRuleStartTime()) >= 0
					&& dateStr.compareTo(rule.getRuleEndTime()) <= 0) {// 判断日期在不在区间内
				// An exception overrides the weekly cycle. Work type "1" marks a rest day with no
				// rule, and any other value makes the day a working day even if the cycle excludes
				// it.
				if (exception != null) {// 判断是否可以进行签到，节假日不能签到
					if ("1".equalsIgnoreCase(exception.getWorkType())) {
						// 休息日，无签到任务
						findRule = null;
					} else {// 上班日，有签到任务
						findRule = rule;
					}
				} else {
					// Without an exception, the day counts only if some cycle entry equals
					// Calendar.DAY_OF_WEEK as text, where Sunday is "1" and Monday "2". A null or
					// empty cycle list therefore leaves the result null.
					boolean checkWeek = false;// 是否当前日期在周期内
					if (cycle != null && cycle.size() > 0) {
						// 携带周的时候，获取当前星期
						Calendar c = Calendar.getInstance();
						String weekday = c.get(Calendar.DAY_OF_WEEK) + "";
						for (WorkCalendar.Cycle c_cycle : cycle) {// 循环周期列表，判断日期是否在周期中
							if (weekday.equals(c_cycle.getSomeday())) {
								checkWeek = true;
							}
						}
					}
					if (checkWeek) {//在周期内
						findRule = rule;
					}
				}
			}

		}

		return findRule;
	}

	/**
	 * 获取当前考勤内容
	 */
	public Attendance getTodayAttendance() {
		Attendance todayAtten;
		String dateStr = DateUtil.getDateString("-");// 当前日期
		AttendanceRule todayRule = getTodayRule();// 获取当前日期规则

		// 新建一条签到记录
		todayAtten = new Attendance();
		// saveAttendance reads row id "0" as the signal to insert rather than update. The sign
		// flag "1" selects the sign-in branches, so the current date and time are stamped as the
		// sign-in time.
		todayAtten.setRowid("0");
		todayAtten.setSignFlag("1");

		if (StringUtil.isNull(todayAtten.getDay())) {
			todayAtten.setDay(dateStr);
		}

		if ("1".equals(todayAtten.getSignFlag())) {
			// 摄入签到实际时间
			todayAtten.setAttenSigninTime(DateUtil.getDateTimeString("-", ":"));
		} else if ("2".equals(todayAtten.getSignFlag())) {
			// 摄入签退实际时间
			todayAtten.setAttenSignoutTime(DateUtil.getDateTimeString("-", ":"));
		}

		// 摄入当天规则参数
		if (todayRule != null) {
			// Rule times and coordinates are copied only when today has a rule, and the rule's
			// address is set for either flag; without a rule these fields stay unset.
			if ("1".equals(todayAtten.getSignFlag())) {
				todayAtten.setAttenRuleSigninTime(todayRule.getSigninTime());// 规则签到时间
				todayAtten.setAttenRuleSignoutTime(todayRule.getSignoutTime());// 规则签退时间
				todayAtten.setAttenRulelonlats(todayRule.getLonlats());
			} else if ("2".equals(todayAtten.getSignFlag())) {
				todayAtten.setAttenRuleSigninTime(todayRule.getSigninTime());// 规则签到时间
				todayAtten.setAttenRuleSignoutTime(todayRule.getSignoutTime());// 规则签退时间
				todayAtten.setAttenRulelonlats(todayRule.getLonlats());
			}

			todayAtten.setAttenRuleLocation(todayRule.getAddress());
		}
		return todayAtten;
	}

	public String saveAttendance(Attendance attendance) {
		// After an insert, the new id is written back unless it is 0, so a later save of the same
		// object updates that row. Any other row id must parse as a long, or Long.parseLong throws
		// NumberFormatException.
		if ("0".equals(attendance.getRowid())) {
			// 插入新签到信息
			long id = dbAdapter.insertData(attendance);
			if (id != 0) {
				attendance.setRowid(id + "");
			}
		} else {
			dbAdapter.updateData(Long.parseLong(attendance.getRowid()),
					attendance);
		}
		return attendance.getRowid();
	}

	public boolean deleteData( String rowid) {
		return dbAdapter.deleteData(rowid);
	}
	public Map<String, AttendanceResultSearch> getAllDate(String beginDate,
			String endDate) {
		// The LinkedHashMap keeps cursor order and is keyed by the sign time in column 2, so rows
		// with equal sign times keep only the later row. A null or empty cursor gives an empty
		// map.
		Map<String, AttendanceResultSearch> returnList = new LinkedHashMap<String, AttendanceResultSearch>();
		Cursor dataCursor = queryDbAdapter.fetchData(beginDate, endDate);
		if (null != dataCursor && dataCursor.getCount() > 0) {
			for(int i=0;i<dataCursor.getCount();i++){
				dataCursor.moveToPosition(i);
				AttendanceResultSearch search = new AttendanceResultSearch();
				search.setRuleName(dataCursor.getString(1));
				search.setSignTime(dataCursor.getString(2));
				search.setScheduleName(dataCursor.getString(3));
				search.setDayStartTime(dataCursor.getString(4));
				search.setDayEndTime(dataCursor.getString(5));
				search.setSignType(dataCursor.getString(6));
				search.setSignStatus(dataCursor.getString(7));
				search.setIsArea(dataCursor.getString(8));
				search.setLocationDescription(dataCursor.getString(9));
				search.setAddTime(dataCursor.getString(10));
				returnList.put(search.getSignTime(), search);
			}
		}
		if (dataCursor != null) {
			dataCursor.close();
		}
		return returnList;

	}

	/**
	 * 生成从开始日期起七天的考勤列表，红色表示当天有异常考勤
	 */
	public ArrayList<CommonListItemEntry> getAllData4Week(Calendar beginDate,
			Calendar endDate, Map<String, AttendanceResultSearch> dataList) {
		ArrayList<CommonListItemEntry> users = new ArrayList<CommonListItemEntry>();
		Map<String, AttendanceResultSearch> temp = new LinkedHashMap<String, AttendanceResultSearch>();
		List<AttendanceRule> ruleList = new ArrayList<AttendanceRule>();
		// A null map gives an empty list. temp re-keys each record by the text before its first
		// space, so several records on one day collapse into one; it is only used to test whether
		// a day has any record.
		if(null !=dataList){
			for(String key : dataList.keySet()){
				AttendanceResultSearch sear = dataList.get(key);
				temp.put(key.split(" ")[0], sear);
			}
			
		// Cloning means advancing a day per pass leaves the caller's beginDate unchanged. Exactly
		// seven days are produced, and endDate is never read.
		Calendar tempCal = (Calendar) beginDate.clone();
		for (int i = 0; i < 7; i++) {// 循环天数
			String day = DateUtil.getDateString(tempCal.getTime(), "-");
			AttendanceResultSearch search = temp.get(day);
			String dateStr = day;// 获取当前签到日期
			CommonListItemEntry item = new CommonListItemEntry();
			// substring(5, 10) keeps the MM-dd part of the yyyy-MM-dd day string.
			item.setTitle(day.substring(5, 10));
			if (null != search) {
				// Every record of the day is scanned. Sign status "3" or "4", or an isArea other
				// than "0", marks the day red and stops the scan, so one bad record outweighs good
				// ones seen before it.
				Iterator iter = dataList.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					AttendanceResultSearch val = dataList.get(key);
					if(day.equalsIgnoreCase(key.split(" ")[0])){
						if ("3".equalsIgnoreCase(val.getSignStatus())
								|| "4".equalsIgnoreCase(val.getSignStatus()) || !"0".equalsIgnoreCase(val.getIsArea())) {
							item.setIconResId(R.drawable.w_ic_error);
							item.setBgResId(R.drawable.w_calendar_week_red);
							item.setInfo(mActivity.getString(R.string.has_Error_Attendance));
							break;
						} else {
							item.setIconResId(R.drawable.w_ic_succ);
							item.setInfo(mActivity.getString(R.string.succeed_Attendance));
						}
					}
					
				}
				// A rest day keeps its icon, but its info text becomes the holiday label. Days
				// with no record also get the success icon.
				if(isHoliday(dateStr)){
					item.setInfo(mActivity.getString(R.string.holiday));
				}
				
			} else {
				item.setIconResId(R.drawable.w_ic_succ);
				if(isHoliday(dateStr)){
					item.setInfo(mActivity.getString(R.string.holiday));
				}
			}
			users.add(item);// 添加一天

			tempCal.add(Calendar.DATE, 1);// 将开始的日期加1，为下一天
		}
		}

		return users;
	}

	/**
	 * 判断日期是否为休息日
	 */
	public boolean isHoliday(String day) {
		// Unlike getTodayRule, a date with no exception and a null or empty cycle list counts as a
		// working day here. Otherwise it is a rest day only when no cycle entry matches the
		// weekday of the parsed date, not of today.
		boolean flag = false;
		MyApplication myApp = (MyApplication) mActivity.getApplication();
		PreferencesMan prefMan = myApp.preferencesMan;
		List<WorkCalendar.Cycle> cycle = prefMan.getCycles();// 获取周期列表
		WorkCalendar.Exception exception = getException(day);// 查询当前日期的例外
		if (exception != null) {// 判断是否可以进行签到，节假日不能签到
			if ("1".equalsIgnoreCase(exception.getWorkType())) {
				// 休息日，无签到任务
				flag = true;
			} else {// 上班日，有签到任务
				flag = false;
			}
		} else if (cycle != null && cycle.size() > 0) {
			boolean checkWeek = false;// 是否当前日期在周期内
			// 携带周的时候，获取当前星期
			Calendar c = Calendar.getInstance();
			c.setTime(DateUtil.getDate(day));
			String weekday = c.get(Calendar.DAY_OF_WEEK) + "";
			for (WorkCalendar.Cycle c_cycle : cycle) {// 循环周期列表，判断日期是否在周期中
				if (weekday.equals(c_cycle.getSomeday())) {
					checkWeek = true;
				}
			}
			if (!checkWeek) {// 不在周期内，休息日
				flag = true;
			}
		}
		return flag;
	}
	
}
