package unnamed;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the parameters of a friend-circle request: the MD5 (hex) of the parameters sorted by
 * name as name=value joined with '&', followed by the secret. "sign" itself is left out.
 */
public class SignUtils {

    public static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders names by String order, case-sensitive, so "B" sorts before "a"; a null
        // params map throws here.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value signs as empty, e.g. {b=2, a=null} with secret s gives "a=&b=2s".
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        sb.append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure returns "", which never equals a 32-digit MD5 hex.
            return "";
        }
    }
}
