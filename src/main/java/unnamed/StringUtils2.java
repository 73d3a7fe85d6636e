package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 字符串工具。
 * 显示或拼接用的方法（normalize、nullToEmpty、formatXxx、toXxx 等）把 null 变成 ""，其余原样返回；
 * 号码类方法去掉号码里的分隔符，convertNumber 另去掉中国的国家码。
 */
public class StringUtils2 {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{3,20}$");

    /** 系统账号：团队、系统消息 */
    private static final String[] SPECIAL_IDS = {"800", "900", "901"};

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** null、"" 或字符串 "null" */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmail(String str) {
        return !isBlank(str) && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return !isBlank(str) && PHONE.matcher(formatPhone(str)).matches();
    }

    /** 本地已关注的公众号 */
    public static boolean isPublicAccount(String id) {
        if (isEmpty(id)) {
            return false;
        }
        return new PublicAccountCacheDao(AccountManager.getInstance().getAccountId()).findById(id) != null;
    }

    public static boolean isSpecialId(String id) {
        for (String special : SPECIAL_IDS) {
            if (special.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String normalize(String str) {
        return nullToEmpty(str);
    }

    public static String normalizeKey(String str) {
        return nullToEmpty(str);
    }

    public static String normalizeMobile(String str) {
        return nullToEmpty(str);
    }

    public static String emptyIfNull(String str) {
        return nullToEmpty(str);
    }

    public static String orEmpty(String str) {
        return nullToEmpty(str);
    }

    public static String safeString(String str) {
        return nullToEmpty(str);
    }

    public static String toSafeString(String str) {
        return nullToEmpty(str);
    }

    public static String toNonNull(String str) {
        return nullToEmpty(str);
    }

    public static String clean(String str) {
        return nullToEmpty(str);
    }

    public static String convert(String str) {
        return nullToEmpty(str);
    }

    public static String encode(String str) {
        return nullToEmpty(str);
    }

    public static String displayText(String str) {
        return nullToEmpty(str);
    }

    public static String toDisplayText(String str) {
        return nullToEmpty(str);
    }

    public static String formatDisplay(String str) {
        return nullToEmpty(str);
    }

    public static String formatText(String str) {
        return nullToEmpty(str);
    }

    public static String formatTitle(String str) {
        return nullToEmpty(str);
    }

    public static String formatName(String str) {
        return nullToEmpty(str);
    }

    public static String formatTime(String str) {
        return nullToEmpty(str);
    }

    public static String formatMobile(String str) {
        return nullToEmpty(str);
    }

    public static String formatNumber(String str) {
        return nullToEmpty(str);
    }

    public static String formatMemberId(String str) {
        return nullToEmpty(str);
    }

    public static String toMemberId(String str) {
        return nullToEmpty(str);
    }

    public static String toImId(String str) {
        return nullToEmpty(str);
    }

    public static String toAvatarId(String str) {
        return nullToEmpty(str);
    }

    public static String toMobile(String str) {
        return nullToEmpty(str);
    }

    public static String toMobileNumber(String str) {
        return nullToEmpty(str);
    }

    public static String extractNumber(String str) {
        return nullToEmpty(str);
    }

    public static String toSortKey(String str) {
        return nullToEmpty(str);
    }

    /** 去掉号码中的空格、横线、括号 */
    public static String formatPhone(String number) {
        if (number == null) {
            return "";
        }
        return number.replaceAll("[\\s\\-()]", "");
    }

    public static String normalizePhone(String number) {
        return formatPhone(number);
    }

    public static String normalizeNumber(String number) {
        return formatPhone(number);
    }

    /** 号码的另一种写法：去掉分隔符和 +86 / 0086 国家码 */
    /** 号码去掉分隔符和中国的国家码（同 convertNumber） */
    public static String trimNumber(String number) {
        return convertNumber(number);
    }

    public static String convertNumber(String number) {
        String n = formatPhone(number);
        if (n.startsWith("+86")) {
            return n.substring(3);
        } else if (n.startsWith("0086")) {
            return n.substring(4);
        }
        return n;
    }

    /** 只留数字 */
    public static String digitsOnly(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }

    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    public static String trimText(String str) {
        return trim(str);
    }

    public static String trimKeyword(String str) {
        return trim(str);
    }

    public static int length(String str) {
        return str == null ? 0 : str.length();
    }

    public static int getLength(String str) {
        return length(str);
    }

    /** 微博字数：汉字等算一个字，两个 ASCII 字符算一个字 */
    public static int getTextLength(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 128 ? 1 : 2;
        }
        return (count + 1) / 2;
    }

    /** 语音时长（秒） */
    public static String formatDuration(int seconds) {
        return seconds + "''";
    }

    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }
}
