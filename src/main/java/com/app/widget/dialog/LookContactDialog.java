/*
 * Shows a frameless, translucent dialog fragment that displays a contact string and closes when
 * the confirm text is tapped. newInstance puts the string into the arguments bundle, and
 * onCreateView reads it back into the content view. If the framework throws because the host state
 * is already saved, show and dismiss fall back to commits that allow state loss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 查看联系方式弹框
 */
public class LookContactDialog extends DialogFragment implements View.OnClickListener {

	private TextView contentText;
	private TextView sureText;
	private String contactInfo;
	/**
	 * The value goes in the arguments bundle because the framework re-creates fragments through
	 * the no-argument constructor, and arguments survive that.
	 */
	public static LookContactDialog newInstance(String contactInfo) {
		LookContactDialog dialog = new LookContactDialog();
		Bundle args = new Bundle();
		args.putString("contactInfo", contactInfo);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Precondition: the fragment must have been built with newInstance, because the value is
		// read from the arguments bundle.
		contactInfo = getArguments().getString("contactInfo");
		View view = inflater.inflate(
				R.layout.look_contact_dialog, container,
				false);
		contentText = (TextView)view.findViewById(R.id.tv_look_contact_dialog_content);
		sureText = (TextView)view.findViewById(R.id.tv_look_contact_dialog_sure);
		contentText.setText(contactInfo);
	    sureText.setOnClickListener(this);
		
		return view;
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
	    if (id == R.id.tv_look_contact_dialog_sure) {// 确定
			dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	@Override
	public void dismiss() {
		// Tries the dismiss that skips the saved-state check first, and uses the normal dismiss
		// only if that throws.
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// super.show throws IllegalStateException once the host has saved its state. The fallback
		// then adds this fragment with commitAllowingStateLoss, and a failure there is only
		// logged.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			try {
				transaction.commitAllowingStateLoss();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Stays -1 when the transaction-based show throws, in place of a back-stack id.
		int id = -1;
		try {
			id = super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return id;
	}
}
