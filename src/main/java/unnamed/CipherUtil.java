package unnamed;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) for scripts: the key is the UTF-8 bytes of the given text, cut or
 * padded with zeros to 16 bytes; cipher text is Base64. Any error gives "".
 */
public class CipherUtil {

    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64Util.encode(cipher.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** 同上的 AES，字节进字节出（不转 Base64），出错时抛出 */
    public static byte[] encrypt(byte[] data, String key) throws Exception {
        // Unlike the String form, this one has no null check, so a null key throws.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        return cipher.doFinal(data);
    }

    public static String decrypt(String base64, String key) {
        if (base64 == null || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // The input is trimmed before decoding, so surrounding whitespace such as a trailing
            // newline is dropped.
            return new String(cipher.doFinal(Base64Util.decode(base64.trim())), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        // Keys longer than 16 UTF-8 bytes are cut and shorter ones are filled with zero bytes. A
        // 20-byte key keeps its first 16 bytes, and a 5-byte key gets 11 zero bytes.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES");
    }
}
