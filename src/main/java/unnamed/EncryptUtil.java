/*
 * Turns strings into bytes with the platform default charset and passes them to CipherUtil.encrypt
 * or to the two Base64 helpers.
 */
package unnamed;

public class EncryptUtil {
    public static String encode(String str) {
        // NoWrapBase64Util runs first, then Base64Util encodes its result; the default charset is used.
        return Base64Util.encode(NoWrapBase64Util.encode(str.getBytes()));
    }
    /**
     * Joins the three values with commas, so "a", "b", "c" becomes "a,b,c". Any exception is
     * printed, and null is returned instead of bytes.
     */
    public static byte[] encryptParams(String s1, String s2, String s3,String key){
        String params = s1 + "," + s2 + "," + s3;
        byte[] resultBytes = null;
        try {
            resultBytes = CipherUtil.encrypt(params.getBytes(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    /**
     * Follows the same null-on-failure contract as encryptParams, but for a ready-made string.
     */
    public static byte[] encrypt(String params,String key){
        byte[] resultBytes = null;
        try {
            resultBytes = CipherUtil.encrypt(params.getBytes(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBytes;
    }
}
