package com.ralreno.onloc.common.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 外勤模块的字符串工具
 */
public class StringUtil {

    /**
     * Digits are required on both sides of the dot: "1.5" and "-3" match, but ".5", "1." and "1e3"
     * do not.
     */
    private static final Pattern NUM = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?$");
    /**
     * Exactly 11 digits starting with 1, with no "+86" prefix and no separators.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** null、空串、空白或字符串 "null" */
    public static boolean isNull(String str) {
        // The text "null" in any letter case counts as empty, the same as null or blank.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** 服务端没有返回内容 */
    public static boolean isNetNull(String res) {
        return isNull(res);
    }

    public static String repNull(String str) {
        return str == null ? "" : str;
    }

    public static String toViewString(String str) {
        return isNull(str) ? "" : str.trim();
    }

    public static boolean isNum(String str) {
        return str != null && NUM.matcher(str.trim()).matches();
    }

    public static boolean isMobilePhone(String str) {
        return str != null && MOBILE.matcher(str.trim()).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /** 显示长度：汉字等非 ASCII 字符算 2 */
    public static int length(String str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Counts UTF-16 chars, so "ab中" gives 4, and a character made of a surrogate pair
            // counts 4.
            len += str.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /** 经纬度等小数转字符串，不用科学计数法 */
    public static String parseStringFromDouble(double value) {
        // Going through String.valueOf keeps the short decimal form, so 1.0E-5 becomes "0.00001";
        // new BigDecimal(double) would expose the full binary expansion.
        return new BigDecimal(String.valueOf(value)).toPlainString();
    }

    public static String getNowTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** 时间统一为 HH:mm（"HH:mm:ss" 去掉秒，"HHmm" 加冒号） */
    public static String repTime(String time) {
        if (isNull(time)) {
            return "";
        }
        String t = time.trim();
        // "8:05:30" becomes "8:05" by cutting at the last colon.
        if (t.matches("^\\d{1,2}:\\d{2}:\\d{2}$")) {
            return t.substring(0, t.lastIndexOf(':'));
        }
        if (t.matches("^\\d{4}$")) {
            // "0830" becomes "08:30"; any other shape is returned trimmed but otherwise unchanged.
            return t.substring(0, 2) + ":" + t.substring(2);
        }
        return t;
    }

    /** 考勤状态 1:正常上班；2:正常下班；3:迟到；4:早退；5:未签到；6:未签退 */
    public static String repSignStatus(String status) {
        if ("1".equals(status)) {
            return "正常上班";
        } else if ("2".equals(status)) {
            return "正常下班";
        } else if ("3".equals(status)) {
            return "迟到";
        } else if ("4".equals(status)) {
            return "早退";
        } else if ("5".equals(status)) {
            return "未签到";
        } else if ("6".equals(status)) {
            return "未签退";
        }
        // Unknown codes are shown as they are, and null becomes "".
        return repNull(status);
    }

    /** 是否在考勤区域内：1 区域内，0 区域外 */
    public static String repIsArea(String isArea) {
        if ("1".equals(isArea)) {
            return "区域内";
        } else if ("0".equals(isArea)) {
            return "区域外";
        }
        return repNull(isArea);
    }
}
