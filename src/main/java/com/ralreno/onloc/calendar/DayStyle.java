/*
 * Supplies one-character weekday labels indexed by Calendar day constants and maps a grid column
 * to a Calendar day for Monday- or Sunday-first weeks.
 */
package com.ralreno.onloc.calendar;

import java.util.Calendar;

/**
 *
 * 定义显示周的名称和方式
 *
 */
public class DayStyle {
	private static final String[] vecStrWeekDayNames = getWeekDayNames();
	
	/**
	 * 设定周日不同显示
	 * @return 返回一周七天的名字
	 */
  private static String[] getWeekDayNames(){
  	// Size 10 leaves indices 0, 8 and 9 null; only Calendar's 1 to 7 get labels.
  	String[] vec = new String[10];
    vec[Calendar.SUNDAY] = "日";
    vec[Calendar.MONDAY] = "一";
    vec[Calendar.TUESDAY] = "二";
    vec[Calendar.WEDNESDAY] = "三";
    vec[Calendar.THURSDAY] = "四";
    vec[Calendar.FRIDAY] = "五";
    vec[Calendar.SATURDAY] = "六";
    return vec;
  }
  /**
   * 获取周的名称
   */
  public static String getWeekDayName(int iDayNr){
	  return vecStrWeekDayNames[iDayNr];
  }
  
  /**
   * 把值转换成两种方式显示
   */
  public static int getWeekDay(int iDayNr, int vStart){
    int result = -1;
    if (vStart == Calendar.MONDAY){
      // Column 0 becomes MONDAY (2), and column 6 gives 8, which wraps to SUNDAY.
      result = iDayNr+2;
      if (result > Calendar.SATURDAY) {
    	  result = Calendar.SUNDAY;
      }
    }
    if(vStart == Calendar.SUNDAY){
    	result = iDayNr + 1;
    }
    // Any other vStart returns -1.
    return result;
  }
}
