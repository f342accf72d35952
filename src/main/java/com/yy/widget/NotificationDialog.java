/*
 * Shows a title, a message and a row of equal-width text buttons in a title-less dialog fragment.
 * newInstance puts the NotificationInfo into the arguments, and onCreate reads it back.
 * onCreateView builds one button per text, using the texts given to setButtonsAndListener if there
 * are any and otherwise those from the info. A click passes the button's zero-based index to the
 * listener, which must then dismiss the dialog itself; without a listener, the click just
 * dismisses.
 */
package com.yy.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.R;
import com.yy.entity.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息弹窗：标题、内容和一排按钮，点击按钮时回调按钮的序号
 */
public class NotificationDialog extends DialogFragment {

	private static final String ARG_INFO = "info";

	/**
	 * 按钮点击与取消
	 */
	public interface OnNotificationClickListener {
		void OnClick(NotificationDialog dialog, NotificationInfo info, View v, int index);

		void onCancel(NotificationDialog dialog);
	}

	private NotificationInfo info;
	/**
	 * The texts and the listener are held only in fields, not in the arguments. A fragment
	 * recreated by the system therefore has neither, and falls back to the info's texts and to
	 * plain dismissal.
	 */
	private final List<String> buttonTexts = new ArrayList<String>();
	private OnNotificationClickListener listener;

	public static NotificationDialog newInstance(NotificationInfo info) {
		NotificationDialog dialog = new NotificationDialog();
		Bundle args = new Bundle();
		args.putSerializable(ARG_INFO, info);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * 设置按钮文字和点击回调
	 */
	public void setButtonsAndListener(List<String> texts, OnNotificationClickListener listener) {
		buttonTexts.clear();
		if (texts != null) {
			buttonTexts.addAll(texts);
		}
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
		info = getArguments() != null ? (NotificationInfo) getArguments().getSerializable(ARG_INFO) : null;
		if (info == null) {
			// An empty info keeps the getter calls in onCreateView working when no arguments were
			// given.
			info = new NotificationInfo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_notification_dialog, container, false);
		TextView messageView = (TextView) view.findViewById(R.id.yy_notification_message);
		TextView titleView = (TextView) view.findViewById(R.id.yy_notification_title);
		setText(messageView, info.getMessage());
		setText(titleView, info.getTitle());
		LinearLayout buttons = (LinearLayout) view.findViewById(R.id.yy_notification_buttons);
		List<String> texts = buttonTexts;
		if (texts.isEmpty() && info.getButtonTexts() != null) {
			texts = info.getButtonTexts();
		}
		for (int i = 0; i < texts.size(); i++) {
			buttons.addView(createButton(inflater, texts.get(i), i, i == texts.size() - 1),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		return view;
	}

	private static void setText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private View createButton(LayoutInflater inflater, String text, final int index, boolean last) {
		TextView button = new TextView(inflater.getContext());
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(16);
		// Only the last button in the row gets the first colour; all the other buttons share the
		// second.
		button.setTextColor(last ? 0xfff25e3d : 0xff666666);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnClick(NotificationDialog.this, info, v, index);
				} else {
					dismiss();
				}
			}
		});
		return button;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when the dialog is cancelled, for example by back or an outside touch, but not when
		// it is closed through dismiss().
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCancel(this);
		}
	}
}
