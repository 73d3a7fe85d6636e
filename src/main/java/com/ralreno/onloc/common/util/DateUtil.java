package com.ralreno.onloc.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 外勤模块的日期工具。本地保存的日期为 yyyy-MM-dd，上报接口的拜访日期为 yyyyMMdd。
 */
public class DateUtil {

	private static String format(Date date, String pattern) {
		// A new SimpleDateFormat is made on every call because SimpleDateFormat is not thread-safe
		// and these helpers are static.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** 当前时间 */
	public static Date getCurrentDate() {
		return new Date();
	}

	/** 当天日期，年月日之间用 split 分隔，如 "-" 得到 yyyy-MM-dd */
	public static String getDateString(String split) {
		return getDateString(getCurrentDate(), split);
	}

	/** 日期 yyyy-MM-dd */
	public static String getDateString(Date date) {
		return getDateString(date, "-");
	}

	/** 日期，年月日之间用 split 分隔 */
	public static String getDateString(Date date, String split) {
		return format(date, "yyyy" + split + "MM" + split + "dd");
	}

	/** 当前时间 yyyyMMddHHmmss，用于文件名和日志记录时间 */
	public static String getDateTimeString() {
		return format(getCurrentDate(), "yyyyMMddHHmmss");
	}

	/** 当前时间到分钟，如 yyyy-MM-dd HH:mm */
	public static String getDateTimeString(String dateSplit, String timeSplit) {
		return format(getCurrentDate(), "yyyy" + dateSplit + "MM" + dateSplit + "dd HH" + timeSplit + "mm");
	}

	/** 当前时间到秒，如 yyyy-MM-dd HH:mm:ss */
	public static String getFullDateTimeString(String dateSplit, String timeSplit) {
		return format(getCurrentDate(), "yyyy" + dateSplit + "MM" + dateSplit + "dd HH" + timeSplit + "mm"
				+ timeSplit + "ss");
	}

	/** 当前时刻 HH:mm，用于拜访的到达、离开时间 */
	public static String getDateMonthString() {
		return format(getCurrentDate(), "HH:mm");
	}

	/** 把 yyyy-MM-dd 解析为日期，解析失败时为 null */
	public static Date getDate(String day) {
		try {
			// SimpleDateFormat is lenient by default: day 30 of month 02 rolls into March instead
			// of failing. A null day also ends up in the catch.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 两个 yyyy-MM-dd 日期相差的天数：date2 晚于 date1 时为正，同一天为 0，早于时为负；无法解析时为 0。
	 */
	public static int dateCompare(String date1, String date2) {
		Date d1 = getDate(date1);
		Date d2 = getDate(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		// Adding the zone and DST offsets turns both values into local wall-clock milliseconds.
		// Each local midnight is then an exact multiple of a day, even across a DST change.
		long ms1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
		long ms2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
		// One day is 86,400,000 ms, so local midnights one day apart give 1. The division
		// truncates toward zero.
		return (int) ((ms2 - ms1) / (24L * 60 * 60 * 1000));
	}

	/**
	 * 本地日期 yyyy-MM-dd 转为接口的 yyyyMMdd（去掉分隔符）；已是 yyyyMMdd 的原样返回。
	 */
	public static String getDateFormatString(String date) {
		if (date == null) {
			return "";
		}
		// Every '-' is removed. A value already in yyyyMMdd only gets trimmed, and null gives an
		// empty string.
		return date.trim().replace("-", "");
	}

	/**
	 * 接口返回的日期（yyyyMMdd，或以 yyyy-MM-dd 开头）转为本地的 yyyy-MM-dd。
	 */
	public static String getDateFormat_String(String date) {
		if (date == null) {
			return "";
		}
		String d = date.trim();
		// Only the first 8 characters have to be digits. Anything after them is dropped, so
		// yyyyMMddHHmmss keeps only the date.
		if (d.length() >= 8 && d.substring(0, 8).matches("\\d{8}")) {
			return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
		}
		// Otherwise at most the first 10 characters are kept, so "yyyy-MM-dd HH:mm:ss" becomes
		// "yyyy-MM-dd". Shorter strings pass through unchanged.
		return d.length() > 10 ? d.substring(0, 10) : d;
	}

	/** 本月第一天，pattern 为 null 时按 yyyy-MM-dd */
	public static String getCurrentMonthStartTime(String pattern) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(c.getTime(), pattern == null ? "yyyy-MM-dd" : pattern);
	}

	/** 本月最后一天，pattern 为 null 时按 yyyy-MM-dd */
	public static String getCurrentMonthEndTime(String pattern) {
		Calendar c = Calendar.getInstance();
		// getActualMaximum gives 28 to 31 depending on the month and on leap years.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(c.getTime(), pattern == null ? "yyyy-MM-dd" : pattern);
	}

	/** 一周前的日期 yyyy-MM-dd */
	public static String getWeekBefore() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -7);
		return getDateString(c.getTime());
	}

	/** 工作计划表中的当天日期 yyyy-MM-dd */
	public static String getDateStringJobPlan() {
		return getDateString(getCurrentDate());
	}

	/** 今天是星期几，编号同 Calendar.DAY_OF_WEEK（"1" 星期日 … "7" 星期六） */
	public static String getLocalWeekDay() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
	}

	/** 按 pattern 解析两个时间，返回 time1 - time2 的毫秒数 */
	public static long subtractionDate(String pattern, String time1, String time2) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		// Throws ParseException if either time does not match pattern. The result is negative when
		// time1 is earlier.
		return sdf.parse(time1).getTime() - sdf.parse(time2).getTime();
	}
}
