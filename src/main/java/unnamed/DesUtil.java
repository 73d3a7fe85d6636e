/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns the ciphertext as hex text
 * through StringUtils3.toHex, and decrypt reverses these steps.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 采用DES加密算法，加密为十六进制字符串，解密为普通字符串
 */
public class DesUtil {

	public static String encrypt(String src, String key) throws Exception {
		SecretKeySpec deskey = new SecretKeySpec(StringUtils3.toHexBytes(key), "DES");

		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		// getBytes here and new String in decrypt both use the platform default charset, so a
		// round trip matches only when both sides share it.
		byte[] cipherByte = cipher.doFinal(src.getBytes());

		return StringUtils3.toHex(cipherByte);
	}

	public static String decrypt(String str, String key) throws Exception {
		byte[] src = StringUtils3.toHexBytes(str);

		SecretKeySpec deskey = new SecretKeySpec(StringUtils3.toHexBytes(key), "DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, deskey);
		byte[] retByte = cipher.doFinal(src);

		return new String(retByte);
	}

}
