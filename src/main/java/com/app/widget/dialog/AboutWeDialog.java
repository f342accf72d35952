/*
 * Shows a borderless, translucent dialog whose body is HTML read from the app file "we.do", with a
 * highlighted channel-code line above it. onCreate loads the text into content before onCreateView
 * renders it, so rendering depends on that order. addChannelCode then reads back and rewrites the
 * TextView's text. The OK button and the overridden show and dismiss go through fragment
 * transactions that tolerate state loss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.YYApplication;
import com.yy.util.DensityUtil;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;

/**
 * 关于我们
 */
public class AboutWeDialog extends DialogFragment {
	/**
	 * HTML source for the dialog body. It is null until onCreate reads the file, and it is treated
	 * as an empty string when rendered.
	 */
	private String content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				com.app.R.layout.about_dialog_layout, container,
				false);
		TextView textView = (TextView) view
				.findViewById(com.app.R.id.dialog_message);

		Spanned span = Html.fromHtml(content == null ? "" : content);
		textView.setText(span);
		// Must run after setText, because addChannelCode reads the current text back and prepends
		// to it.
		addChannelCode(textView);
		TextView btn_ok = (TextView) view
				.findViewById(com.app.R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	/**
	 * Builds a prefix line from the "channel_code" config value, or a fixed not-configured line
	 * when that value is empty, and colors it red at 1.2 times size. For example, a code of "abc"
	 * gives the prefix "abc\n", so both spans cover characters 0 to 4 and the body keeps its
	 * normal look.
	 */
	private void addChannelCode(TextView tv) {
		String string1 = "没有配置\n";
		String txt = tv.getText().toString();
		if (!TextUtils.isEmpty(DensityUtil.getConfigString("channel_code"))) {
			string1 = DensityUtil.getConfigString("channel_code") + "\n";
		}

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
				string1 + txt);
		stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0,
				string1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		stringBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, string1.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(stringBuilder);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = FileNameUtil.readFile(YYApplication.getInstance(),
				"we.do", false);
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent);
		// Empty file content asks for an immediate dismissal instead of showing an empty body.
		if (StringUtils.isEmpty(content)) {
			dismiss();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Prefers dismissAllowingStateLoss so that closing after the activity has saved its state does
	 * not throw. A plain dismiss is tried only if that still throws.
	 */
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// super.show throws IllegalStateException once the manager's state is saved. The fallback
		// then adds the fragment with commitAllowingStateLoss, and any failure there is only
		// logged.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			 FragmentTransaction ft = manager.beginTransaction();  
		        ft.add(this, tag);  
		        try {
		        	ft.commitAllowingStateLoss();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

	}
}
