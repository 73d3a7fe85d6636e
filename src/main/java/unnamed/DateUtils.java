/*
 * Static helpers that format the current clock or a given instant with SimpleDateFormat patterns
 * built from caller-supplied separators, parse such text back, and return past instants as
 * epoch-millisecond strings. Each call creates its own SimpleDateFormat, so nothing is shared
 * between calls, and the default locale and time zone apply. getChineseWeekday builds on
 * getDayOfWeekNumber, and the cleanup cut-offs pass straight through to TimeFormatter.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{

    /**
     * Current local time down to the second as 14 digits, year first.
     */
    public static String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar system_current_date = Calendar.getInstance();
        Date d = system_current_date.getTime();
        String format_date = sdf.format(d);

        return format_date;
    }

    /**
     * Same layout as getTimestamp with three millisecond digits added, giving 17 characters.
     */
    public static String getTimestampMillis()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar system_current_date = Calendar.getInstance();
        Date d = system_current_date.getTime();
        String format_date = sdf.format(d);

        return format_date;
    }

    /**
     * The separator is pasted into the pattern as is, so "-" joins year, month and day with
     * dashes. Unquoted letters in it would be read as pattern letters.
     */
    public static String getDateString(String dash)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + dash + "MM" + dash + "dd");
        Calendar system_current_date = Calendar.getInstance();
        Date d = system_current_date.getTime();
        String format_date = sdf.format(d);

        return format_date;
    }
    
    /**
     * dash separates the date fields and dash2 separates hour and minute; a single space always
     * sits between the date and the time.
     */
    public static String getDateTimeString(String dash,String dash2)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + dash + "MM" + dash + "dd HH"+dash2+"mm");
        Calendar system_current_date = Calendar.getInstance();
        Date d = system_current_date.getTime();
        String format_date = sdf.format(d);
        
        return format_date;
    }
    
    public static String getFullDateTimeString(String dash,String dash2)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + dash + "MM" + dash + "dd HH"+dash2+"mm"+dash2+"ss");
        Calendar system_current_date = Calendar.getInstance();
        Date d = system_current_date.getTime();
        String format_date = sdf.format(d);
        
        return format_date;
    }

    public static String formatDate(Date date,String splitstr)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + splitstr + "MM" + splitstr
                + "dd");
        return sdf.format(date);
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone to epoch milliseconds. On bad text it
     * prints the stack trace and returns null, so a caller that unboxes the Long sees a
     * NullPointerException.
     */
    public static Long parseDateTimeMillis(String source)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        Long updateTime = null;
        try
        {
            Date date = sdf.parse(source);
            updateTime = date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return updateTime;
    }
    
    /**
     * Like parseDateTimeMillis but with configurable separators. It returns null on a parse failure and
     * gives no log.
     */
    public static Date parseDateTime(String source,String datesign,String timesign)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + datesign + "MM" + datesign + "dd HH"+timesign+"mm"+timesign+"ss");
        
        Date date = null;
        try
        {
            date = sdf.parse(source);
        }
        catch (ParseException e)
        {
        }
        
        return date;
    }

    // 九十天前
    public static String getNinetyDaysAgoMillis()
    {
        // Ninety days is 90·24·60·60·1000 = 7,776,000,000 ms, more than an int can hold, which is
        // why every factor is a long literal.
        return String.valueOf(System.currentTimeMillis() - 90l * 24l * 60l * 60l
                * 1000l);
    }

    // 七天前
    public static String getSevenDaysAgoMillis()
    {
        // Seven days is 604,800,000 ms before now, returned as decimal text.
        return String.valueOf(System.currentTimeMillis() - 7l * 24l * 60l * 60l
                * 1000l);
    }

    // 按给定格式解析
    public static Date parse(String source, String pattern) throws ParseException
    {
        // Unlike the other parsers, this one lets ParseException reach the caller.
        return new SimpleDateFormat(pattern).parse(source);
    }

    // 清理模式 "1"（近一个月）的截止时间，同 TimeFormatter.oneMonthAgo
    public static String getCutoffForModeOne()
    {
        return TimeFormatter.oneMonthAgo();
    }

    // 清理模式 "3"（近三个月）的截止时间
    public static String getCutoffForModeThree()
    {
        return TimeFormatter.threeMonthsAgo();
    }

    // 每周哪日
    public static String getDayOfWeekNumber()
    {
        // Calendar numbers Sunday as 1 through Saturday as 7, so a Wednesday gives "4".
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        return String.valueOf(dayOfWeek);
    }

    public static String formatMillis(long millis)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // format(Object) takes the boxed long as a Number of epoch milliseconds, giving the same
        // 17-character layout as getTimestampMillis.
        return sdf.format(millis);
    }

    public static String format(long millis, String pattern)
    {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String getChineseWeekday()
    {
        String weekDayString = "";
        // The number comes from Calendar.DAY_OF_WEEK and so is always 1 to 7; the default branch
        // and its empty result are reached only outside that range.
        int number = Integer.parseInt(getDayOfWeekNumber());
        // 一周的第几天: 1,2,3,4,5,6,7 = 周日,周一,周二,...,周六
        switch (number)
        {
        case 1:
            weekDayString = "星期日";
            break;
        case 2:
            weekDayString = "星期一";
            break;
        case 3:
            weekDayString = "星期二";
            break;
        case 4:
            weekDayString = "星期三";
            break;
        case 5:
            weekDayString = "星期四";
            break;
        case 6:
            weekDayString = "星期五";
            break;
        case 7:
            weekDayString = "星期六";
            break;
        default:
            break;
        }
        return weekDayString;
    }
}
