// Stand-in for com.taobao.weex.utils.WXUtils (Weex): value conversions for component properties.
package com.taobao.weex.utils;

public class WXUtils {
    /** The value as text, or the default when it is null. */
    public static String getString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : value.toString();
    }
}
