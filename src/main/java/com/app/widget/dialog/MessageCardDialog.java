/*
 * Shows a frameless dialog with one OK button that runs an optional ConfirmCallback and then
 * closes. The callback comes only through the constructor. A fragment the framework re-creates
 * through the no-argument constructor therefore has no callback, and OK only dismisses it. show
 * skips adding when already added and falls back to a state-loss commit after the host state is
 * saved.
 */
package com.app.widget.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;

/**
 * Turns off the lint check on fragment constructors, which the callback constructor below would
 * trigger.
 */
@SuppressLint("ValidFragment")
public class MessageCardDialog extends DialogFragment {

	/**
	 * Null when built with the no-argument constructor.
	 */
	private ConfirmCallback callback;

	public MessageCardDialog() {
	}

	public MessageCardDialog(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.dialog_message_card, container, false);
		Button btnOK = (Button) view
				.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(callback != null) {
					callback.onClick();
				}
				dismiss();
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
	}

	@Override
	public void dismiss() {
		try {
			// Tries the dismiss that skips the saved-state check first, and uses the normal
			// dismiss only if that throws.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			if (!isAdded()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(this, tag);
				transaction.commitAllowingStateLoss();
			}
		}
	}
	
	public interface ConfirmCallback {
		void onClick();
	}
}
