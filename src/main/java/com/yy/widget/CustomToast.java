/*
 * A Toast whose view is a single padded TextView with a translucent dark background and centred
 * white text. setText is overridden to write into that TextView, so the same toast can change its
 * text.
 */
package com.yy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.util.DensityUtil;

/**
 * 可以反复修改文字的提示（深色圆角背景的文字）
 */
public class CustomToast extends Toast {

	private final TextView textView;

	public CustomToast(Context context) {
		super(context);
		textView = new TextView(context);
		int padding = DensityUtil.dpToPx(12);
		// Vertical padding is half the horizontal padding, using integer division of the pixel
		// value.
		textView.setPadding(padding, padding / 2, padding, padding / 2);
		textView.setBackgroundColor(0xcc000000);
		textView.setTextColor(0xffffffff);
		textView.setGravity(Gravity.CENTER);
		setView(textView);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		CustomToast toast = new CustomToast(context);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	/**
	 * Toast's own setText expects the view created by Toast.makeText, so this override writes to
	 * the custom TextView instead.
	 */
	@Override
	public void setText(CharSequence text) {
		textView.setText(text);
	}
}
