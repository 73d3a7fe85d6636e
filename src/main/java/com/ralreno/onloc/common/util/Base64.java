package com.ralreno.onloc.common.util;

/**
 * Base64 编解码（单行，无换行）
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        // NO_WRAP keeps the result on one line with no trailing newline.
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * 解码 Base64 文字
     *
     * @throws java.io.IOException 不是合法的 Base64 时
     */
    public static byte[] decode(String s) throws java.io.IOException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // android.util.Base64 reports bad input with IllegalArgumentException. Callers get a
            // checked IOException instead, with the cause kept.
            throw new java.io.IOException("bad base64", e);
        }
    }

    /**
     * 解码 Base64 文字的字节
     *
     * @throws java.io.IOException 不是合法的 Base64 时
     */
    public static byte[] decode(byte[] source) throws java.io.IOException {
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new java.io.IOException("bad base64", e);
        }
    }
}
