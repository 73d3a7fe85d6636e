package com.ralreno.oncon.api.core.util.network;

/**
 * String helpers of the IM SDK.
 */
public class StringUtils {

	/**
	 * null becomes "", anything else is returned as is.
	 */
	public static String repNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Drops the characters that XML 1.0 does not allow in a stanza body (control characters other
	 * than tab, line feed and carriage return, lone surrogates, U+FFFE and U+FFFF).
	 */
	public static String checkXmlChar(String text) {
		// null stays null here, unlike repNull, which turns it into "".
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A valid surrogate pair is copied whole and ++i skips its low half. A lone surrogate
			// fits neither this test nor the ranges below, so it is dropped.
			if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
				sb.append(c).append(text.charAt(++i));
			} else if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
