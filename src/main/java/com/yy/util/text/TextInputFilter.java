/*
 * Keeps only characters from '!' to '~'. It returns null when every character passes, which
 * InputFilter treats as accepting the input as typed; otherwise it returns the input without the
 * rejected characters.
 */
package com.yy.util.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 帐号、密码输入过滤：只允许输入ASCII可见字符（去掉空格、中文和表情）
 */
public class TextInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder sb = null;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (c > ' ' && c < 127) {
				if (sb != null) {
					sb.append(c);
				}
			} else if (sb == null) {
				// The builder starts at the first rejected character, seeded with the accepted
				// prefix; for example, "ab c" becomes "abc".
				sb = new StringBuilder(source.subSequence(start, i));
			}
		}
		return sb == null ? null : sb.toString();
	}
}
