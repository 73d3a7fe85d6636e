package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of passwords and other values sent to the server: to Base64 bytes, to text, and the
 * text form of data (encrypt).
 */
public class NoWrapBase64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return toText(encode(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String encrypt(byte[] data) {
        return toText(encode(data));
    }

    public static String toText(byte[] base64) {
        return new String(base64, StandardCharsets.US_ASCII);
    }

    public static String toBase64String(byte[] base64) {
        return toText(base64);
    }
}
