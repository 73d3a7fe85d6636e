package unnamed;

/**
 * 字符串工具。
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String normalize(String str) {
        return nullToEmpty(str);
    }

    public static String encode(String str) {
        return nullToEmpty(str);
    }

    public static String convertPath(String str) {
        return nullToEmpty(str);
    }

    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /** 按手机号格式整理：去掉分隔符和 +86 / 0086 国家码 */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String n = phone.replaceAll("[\\s\\-()]", "");
        if (n.startsWith("+86")) {
            return n.substring(3);
        } else if (n.startsWith("0086")) {
            return n.substring(4);
        }
        return n;
    }

    /** 数字串转为数值，非数字为 0 */
    public static Long parseNumber(String str) {
        try {
            return Long.valueOf(str == null ? "" : str.trim());
        } catch (NumberFormatException e) {
            return Long.valueOf(0);
        }
    }
}
