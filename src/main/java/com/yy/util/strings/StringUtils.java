/*
 * Null-safe emptiness and equality checks, highlighting of a keyword into a Spannable, and an MD5
 * hex key for a string. The alias methods each delegate to one implementation.
 */
package com.yy.util.strings;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.security.MessageDigest;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isTextEmpty(CharSequence text) {
		// Whitespace-only text counts as empty, because trim removes every character up to and
		// including space.
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		// Two nulls are equal; null and any non-null string are not.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEquals(String a, String b) {
		return isEqual(a, b);
	}

	public static boolean equals(String a, String b) {
		return isEqual(a, b);
	}

	/**
	 * 把text中所有的keyword标成color色（textSize大于0时同时设置字号px，typeface不为空时设置字形）
	 */
	public static Spannable highlight(String text, Typeface typeface, String keyword, float textSize, int color) {
		// Null text gives an empty span, and an empty keyword returns the text without styling.
		SpannableString span = new SpannableString(text == null ? "" : text);
		if (text == null || isEmpty(keyword)) {
			return span;
		}
		int index = text.indexOf(keyword);
		while (index >= 0) {
			int end = index + keyword.length();
			span.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (textSize > 0) {
				span.setSpan(new AbsoluteSizeSpan((int) textSize), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (typeface != null) {
				// Only the typeface's style, such as bold or italic, is applied, not its family.
				span.setSpan(new StyleSpan(typeface.getStyle()), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The search resumes at the end of each match, so matches never overlap: keyword "aa"
			// in "aaa" marks only characters 0 to 2.
			index = text.indexOf(keyword, end);
		}
		return span;
	}

	public static CharSequence highlightText(String text, Typeface typeface, String keyword, float textSize, int color) {
		return highlight(text, typeface, keyword, textSize, color);
	}

	/**
	 * 由字符串生成key（md5的16进制串）
	 */
	public static String toKey(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0-255, and single digits get a leading zero,
				// so each byte gives two characters and the key is 32 long.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the key falls back to the decimal hashCode, which
			// has a different format.
			return String.valueOf(str.hashCode());
		}
	}
}
