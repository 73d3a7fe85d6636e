package unnamed;

import java.security.MessageDigest;

/**
 * SHA-1 of a text (UTF-8) as 40 lower-case hex digits; "" for null.
 */
public class Sha1Util {

    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        // Any failure while hashing also yields "" rather than throwing.
        try {
            return StringUtils3.toHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
