/*
 * Shows a borderless prompt that cannot be cancelled; its confirm button closes it and tells a
 * YuanfenOpenListener to proceed. It also acts as a ResponseListener for the
 * "/pay/goNoPasswordPayApp" request. onResponeStart shows the host activity's loading dialog, and
 * success or failure hides it and shows a toast. The host activity is captured only in showSafely,
 * so the loading-dialog calls are skipped when the dialog was shown another way.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

public class BottleOpenYuanFenDialog extends DialogFragment implements
		OnClickListener, ResponseListener {
	private TextView hintText;
	private Button confirmButton;
	private YuanfenOpenListener listener;
	/**
	 * Host activity captured by showSafely and null otherwise. When it is null, the response
	 * callbacks skip the loading dialog.
	 */
	private YYBaseActivity activity;

	public static BottleOpenYuanFenDialog newInstance() {
		BottleOpenYuanFenDialog fragment = new BottleOpenYuanFenDialog();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				com.app.R.layout.bottle_open_yuanfen_dialog,
				container, false);
		hintText = (TextView) view
				.findViewById(com.app.R.id.tv_bottle_yuanfen_dialog);
		confirmButton = (Button) view
				.findViewById(com.app.R.id.btn_bottle_yuanfen_dialog);
		confirmButton.setOnClickListener(this);
		// A push count of exactly 2 selects the second message; any other count uses the first.
		if (YYApplication.getInstance().getPushCount() == 2) {
			hintText.setText(getString(
					com.app.R.string.str_bottle_dialog_txt_two));
		} else {
			hintText.setText(getString(
					com.app.R.string.str_bottle_dialog_txt_one));
		}
		// Neither an outside tap nor Back closes the dialog, because the key listener consumes
		// KEYCODE_BACK by returning true. Only the confirm button dismisses it.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.app.R.id.btn_bottle_yuanfen_dialog) {
			// Dismisses before the callback, so the listener runs while the dialog is already
			// closing.
			dismiss();
			if (listener != null) {
				listener.openYuanfen();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent);
	}

	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	public void showSafely(FragmentManager manager, Context context) {
		// The context must be a YYBaseActivity or null. A null or finishing activity, or a missing
		// manager, makes the call do nothing, and an instance that is already added is not shown
		// again.
		activity = (YYBaseActivity) context;
		if (activity == null || activity.isFinishing() || manager == null) {
			return;
		}
		try {
			if (!isAdded()) {
				show(manager, "bottleOpenYuanfenDialog");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, "bottleOpenYuanfenDialog");
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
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

	/**
	 * Returns the commit id from super.show, or -1 when the manager's state was already saved and
	 * the show failed.
	 */
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		try {
			return super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public interface YuanfenOpenListener {
		void openYuanfen();
	}

	@Override
	public void onSuccess(String requestUrl, Object response) {
		dismiss();
		if (activity != null) {
			activity.dismissLoadingDialog();
		}
		// Every successful request dismisses the dialog. The toast appears only when the pay
		// response carries a non-empty no-password status message.
		if ("/pay/goNoPasswordPayApp".equals(requestUrl)) {
			if (response instanceof GoNoPasswordPayResponse) {
				GoNoPasswordPayResponse payResponse = (GoNoPasswordPayResponse) response;
				if (payResponse != null
						&& payResponse.getNoPasswordStatus() != null
						&& !StringUtils.isEmpty(payResponse.getNoPasswordStatus()
								.getMsg())) {
					ToastUtil.showToast(payResponse.getNoPasswordStatus().getMsg());
				}
			}
		}

	}

	@Override
	public void onLoading(String requestUrl, long total, long current) {
		
	}

	@Override
	public void onFailure(String requestUrl, Throwable error, int statusCode,
			String msg) {
		// On failure the server message is shown as a toast and the dialog stays open.
		ToastUtil.showToast(msg);
		if (activity != null) {
			activity.dismissLoadingDialog();
		}

	}

	@Override
	public void onResponeStart(String requestUrl) {
		if ("/pay/goNoPasswordPayApp".equals(requestUrl)) {
			if (activity != null) {
				activity.showLoadingDialog("正在解锁...");
			}
		}
	}

	public void setListener(YuanfenOpenListener listener) {
		this.listener = listener;
	}

}
