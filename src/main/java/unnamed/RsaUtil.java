package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (ECB, PKCS1 padding) with a Base64 key: a public key (X.509) or a private key (PKCS#8),
 * whichever the text holds. Long data is worked in blocks of the key's size.
 */
public class RsaUtil {

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String keyText) throws Exception {
        Key key = parseKey(keyText);
        // The key size in bytes, for example 256 for a 2048-bit modulus.
        int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
        // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key encrypts 245-byte chunks. Each
        // chunk yields 256 bytes, which is the block size for decryption.
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data gives empty output.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static Key parseKey(String keyText) throws Exception {
        // Strips PEM header and footer lines and all whitespace before the Base64 decoding.
        byte[] encoded = Base64Util.decode(keyText.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
        KeyFactory factory = KeyFactory.getInstance("RSA");
        try {
            // Tries the key as public first. If it is not X.509, it is read as PKCS#8 private.
            return factory.generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception notPublic) {
            return factory.generatePrivate(new PKCS8EncodedKeySpec(encoded));
        }
    }
}
