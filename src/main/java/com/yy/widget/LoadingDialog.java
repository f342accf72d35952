/*
 * Shows a title-less progress dialog with a transparent window background, an optional message,
 * and a spinner that can be swapped for an icon when the work is finished. The views exist only
 * after onCreate, so setMessage stores the text and updateMessage applies it once they are bound.
 * Back presses are consumed and reported only when a back-cancel listener is set. show and dismiss
 * are guarded against a finishing or destroyed activity.
 */
package com.yy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.R;

/**
 * 加载中对话框：转圈和提示文字，完成时可换成图标；按返回键取消时回调OnBackCancelListener
 */
public class LoadingDialog extends Dialog {

	/**
	 * 按返回键取消对话框
	 */
	public interface OnBackCancelListener {
		void onBackCancel(DialogInterface dialog);
	}

	private final Activity activity;
	private TextView messageView;
	private ProgressBar progressBar;
	private ImageView iconView;
	private CharSequence message;
	private OnBackCancelListener backCancelListener;

	public LoadingDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		// The no-title feature has to be requested before onCreate sets the content view, which is
		// why it is done in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_loading_dialog);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		messageView = (TextView) findViewById(R.id.yy_loading_message);
		progressBar = (ProgressBar) findViewById(R.id.yy_loading_progress);
		iconView = (ImageView) findViewById(R.id.yy_loading_icon);
		// Applies any message that was set before the dialog was first shown, because the views
		// were null until this point.
		updateMessage();
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		updateMessage();
	}

	/**
	 * 换成完成的图标和文字
	 */
	public void setMessage(CharSequence message, Drawable icon) {
		this.message = message;
		// Before onCreate the views are still null, so the icon is not kept and only the text is
		// stored.
		if (progressBar != null && icon != null) {
			progressBar.setVisibility(View.GONE);
			iconView.setImageDrawable(icon);
			iconView.setVisibility(View.VISIBLE);
		}
		updateMessage();
	}

	private void updateMessage() {
		if (messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}
	}

	public void setOnBackCancelListener(OnBackCancelListener listener) {
		this.backCancelListener = listener;
	}

	public void setBackCancelListener(OnBackCancelListener listener) {
		setOnBackCancelListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dialog is dismissed before the callback runs, and returning true stops the default
		// back handling from also cancelling it.
		if (keyCode == KeyEvent.KEYCODE_BACK && backCancelListener != null) {
			dismiss();
			backCancelListener.onBackCancel(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		if (activity != null && activity.isFinishing()) {
			return;
		}
		super.show();
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			try {
				super.dismiss();
			} catch (IllegalArgumentException e) {
				// 所在的Activity已经销毁
			}
		}
	}
}
