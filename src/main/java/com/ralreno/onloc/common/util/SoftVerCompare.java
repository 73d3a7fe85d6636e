package com.ralreno.onloc.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 查询区间的计算。
 */
public class SoftVerCompare {

	/**
	 * 以 date（yyyy-MM-dd）为一端取一个月的区间：isEnd 为 true 时 date 为区间末日，返回
	 * {date 前一个月, date}；否则 date 为区间首日，返回 {date, date 后一个月}。date 无法解析时返回 {date, date}。
	 */
	public static String[] respMonth(String date, boolean isEnd) {
		// A new formatter is created on each call because SimpleDateFormat is not safe to share
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			Date d = sdf.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Calendar.add clamps the day of the month, so a 31st moved into a 30-day month lands
			// on the 30th instead of rolling over.
			c.add(Calendar.MONTH, isEnd ? -1 : 1);
			String other = sdf.format(c.getTime());
			return isEnd ? new String[] { other, date } : new String[] { date, other };
		} catch (Exception e) {
			// A null date also lands here, because parse throws on null, and the result is then
			// {null, null}.
			return new String[] { date, date };
		}
	}
}
