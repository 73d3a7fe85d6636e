/*
 * Encodes bytes to standard Base64 text and decodes it back, using the 64-character alphabet with
 * '=' padding. encode packs each three bytes into a 24-bit int and emits four 6-bit indexes, then
 * pads a one- or two-byte tail. decode walks the string four characters at a time through
 * decodeChar and writes up to three bytes per group into a ByteArrayOutputStream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {

	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] data) {
		int start = 0;
		int len = data.length;
		StringBuffer buf = new StringBuffer(data.length * 3 / 2);

		int end = len - 3;
		int i = start;
		int n = 0;

		while (i <= end) {
			int d = (((data[i]) & 0x0ff) << 16)
					| (((data[i + 1]) & 0x0ff) << 8)
					| ((data[i + 2]) & 0x0ff);

			buf.append(alphabet[(d >> 18) & 0x3f]);
			buf.append(alphabet[(d >> 12) & 0x3f]);
			buf.append(alphabet[(d >> 6) & 0x3f]);
			buf.append(alphabet[d & 0x3f]);

			i += 3;

			// n counts groups, and after every fifteenth group (60 characters) a space is added,
			// which decodeToStream skips as whitespace.
			if (n++ >= 14) {
				n = 0;
				buf.append(" ");
			}
		}

		// With length 5 the loop handles bytes 0-2 and stops at i=3, which equals len-2, so the
		// last two bytes give three characters plus one '='. An empty array skips both branches
		// and adds nothing.
		if (i == start + len - 2) {
			int d = ((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8);
			buf.append(alphabet[(d >> 18) & 0x3f]);
			buf.append(alphabet[(d >> 12) & 0x3f]);
			buf.append(alphabet[(d >> 6) & 0x3f]);
			buf.append("=");
		} else if (i == start + len - 1) {
			int d = ((data[i] & 0x0ff) << 16);
			buf.append(alphabet[(d >> 18) & 0x3f]);
			buf.append(alphabet[(d >> 12) & 0x3f]);
			buf.append("==");
		}

		return buf.toString();
	}

	private static int decodeChar(char c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			return c - '0' + 26 + 26;
		}

		else {
			switch (c) {
			case '+':
				return 62;
			case '/':
				return 63;
			case '=':
				// '=' counts as zero so a padded group still forms a 24-bit value, and the caller
				// stops before writing the bytes it pads.
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			decodeToStream(s, bout);
		} catch (IOException e) {

			throw new RuntimeException();
		}

		byte[] retVal = bout.toByteArray();
		try {
			bout.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}

		return retVal;
	}

	private static void decodeToStream(String s, OutputStream out)
			throws IOException {
		int i = 0;
		int len = s.length();

		while (true) {
			// Whitespace is skipped only between groups, so each group's four characters must sit
			// together.
			while (i < len && s.charAt(i) <= ' ') {
				i++;
			}

			if (i == len) {
				break;
			}

			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ (decodeChar(s.charAt(i + 3)));

			out.write((tri >> 16) & 255);
			if (s.charAt(i + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			out.write(tri & 255);

			i += 4;
		}
	}
}
