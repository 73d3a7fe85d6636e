package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的格式化。dateSplit、timeSplit 为日期和时间的分隔符，如 "-" 与 ":"。
 */
public class TimeFormatter {

    private static final long MINUTE = 60L * 1000L;
    private static final long HOUR = 60L * MINUTE;
    private static final long DAY = 24L * HOUR;

    /**
     * "-" and ":" give yyyy-MM-dd HH:mm:ss. The separators go in unquoted, so a letter in them
     * would be read as a pattern letter.
     */
    private static String pattern(String dateSplit, String timeSplit) {
        return "yyyy" + dateSplit + "MM" + dateSplit + "dd HH" + timeSplit + "mm" + timeSplit + "ss";
    }

    /** 当前时间，如 2020-01-02 03:04:05 */
    public static String format(String dateSplit, String timeSplit) {
        return format(dateSplit, timeSplit, Calendar.getInstance());
    }

    public static String format(String dateSplit, String timeSplit, Calendar cal) {
        // A new formatter is made on each call. SimpleDateFormat keeps state while it works, so
        // one shared across threads would need locking.
        return new SimpleDateFormat(pattern(dateSplit, timeSplit), Locale.CHINA).format(cal.getTime());
    }

    /**
     * formatDate through getCurrentTime all return the full current date and time, the same as
     * format(dateSplit, timeSplit).
     */
    public static String formatDate(String dateSplit, String timeSplit) {
        return format(dateSplit, timeSplit);
    }

    public static String formatDateTime(String dateSplit, String timeSplit) {
        return format(dateSplit, timeSplit);
    }

    public static String formatNow(String dateSplit, String timeSplit) {
        return format(dateSplit, timeSplit);
    }

    public static String formatTime(String dateSplit, String timeSplit) {
        return format(dateSplit, timeSplit);
    }

    public static String getCurrentTime(String dateSplit, String timeSplit) {
        return format(dateSplit, timeSplit);
    }

    /** 日期，如 2020-01-02 */
    public static String format(Date date, String dateSplit) {
        return new SimpleDateFormat("yyyy" + dateSplit + "MM" + dateSplit + "dd", Locale.CHINA).format(date);
    }

    /** 几号（日历图标上显示的日子） */
    public static String format(Date date) {
        // Day of month without a leading zero, e.g. 2 for the 2nd.
        return new SimpleDateFormat("d", Locale.CHINA).format(date);
    }

    /** 毫秒数转为 yyyy-MM-dd HH:mm:ss；不是毫秒数时原样返回 */
    public static String format(String millis) {
        if (millis == null) {
            return "";
        }
        try {
            // Accepts surrounding spaces. Formats in the device's default time zone. Only a
            // NumberFormatException falls back to the raw text.
            return new SimpleDateFormat(pattern("-", ":"), Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** 一个月前的毫秒数 */
    public static String oneMonthAgo() {
        // A fixed 30 days, not a calendar month: 30 x 86,400,000 = 2,592,000,000 ms back.
        return String.valueOf(System.currentTimeMillis() - 30L * DAY);
    }

    /** 三个月前的毫秒数 */
    public static String threeMonthsAgo() {
        // A fixed 90 days, which is 7,776,000,000 ms back.
        return String.valueOf(System.currentTimeMillis() - 90L * DAY);
    }

    /** 过期时间（毫秒数或 yyyy-MM-dd HH:mm:ss）已过；空值不算过期 */
    public static boolean isExpired(String expireTime) {
        if (expireTime == null || expireTime.trim().length() == 0) {
            return false;
        }
        long expire;
        try {
            // The value is tried as epoch milliseconds first. Anything else must match yyyy-MM-dd
            // HH:mm:ss in the default zone.
            expire = Long.parseLong(expireTime.trim());
        } catch (NumberFormatException e) {
            try {
                expire = new SimpleDateFormat(pattern("-", ":"), Locale.CHINA).parse(expireTime.trim()).getTime();
            } catch (ParseException pe) {
                // A value that fits neither form counts as not expired.
                return false;
            }
        }
        // At exactly the expiry millisecond the time is not yet expired.
        return System.currentTimeMillis() > expire;
    }

    /** 时长，如 05:07 或 1:05:07 */
    public static String formatDuration(long millis) {
        // Drops the part under one second. 3,907,000 ms gives 1:05:07 and 307,000 ms gives 05:07.
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 刚刚、几分钟前、几小时前、昨天、几天前，更早的显示日期 */
    public static String formatElapsed(Context context, long time) {
        // A future time gives a negative diff and shows as 刚刚. A diff of 90 minutes gives 1小时前, 36
        // hours gives 昨天, and 3.5 days gives 3天前. 昨天 here counts elapsed hours, not calendar days.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        } else if (diff < DAY) {
            return (diff / HOUR) + "小时前";
        } else if (diff < 2 * DAY) {
            return "昨天";
        } else if (diff < 7 * DAY) {
            return (diff / DAY) + "天前";
        }
        // Seven days back or more shows only the date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** 今天的显示时间，今年的显示月日和时间，更早的显示日期 */
    public static String formatMessageTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Year and day of year are compared in the default zone. Anything before today's midnight
        // shows the month and day.
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(cal.getTime());
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(cal.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }

    /** 月日和时间，如 01-02 03:04 */
    public static String formatMonthDayTime(Context context, long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** 直播等的时长（毫秒），同 formatDuration */
    public static String formatLength(long millis) {
        return formatDuration(millis);
    }

    /** 动态的时间标签：今天为 HH:mm，昨天为“昨天 HH:mm”，今年为 MM-dd HH:mm，更早为 yyyy-MM-dd */
    public static String formatDateLabel(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            // Counts days only within the same year. On 1 Jan, a time from 31 Dec shows as
            // yyyy-MM-dd, not 昨天.
            int days = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(cal.getTime());
            } else if (days == 1) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(cal.getTime());
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(cal.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }
}
