/*
 * Shows a full-screen translucent dialog with three caller-supplied lines of text and two buttons:
 * one closes it, and the other closes it and then opens PhoneAuthActivity. The texts travel in the
 * fragment's arguments Bundle, so instances must come from newInstance, and onCreateView reads
 * them back before filling the three TextViews. show and dismiss are overridden so that calls made
 * after the host has saved its state do not crash.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.PhoneAuthActivity;

public class PhoneValidationDialogYuanFen extends DialogFragment{

	private String firstText;
	private String secondText;
	private String thirdText;

	/**
	 * Stores the texts under the keys firstString, secondString and thirdString, which
	 * onCreateView reads back. Arguments survive fragment recreation, which constructor parameters
	 * would not.
	 */
	public static PhoneValidationDialogYuanFen newInstance(String firstText,String secondText,String thirdText){
		PhoneValidationDialogYuanFen dialog = new PhoneValidationDialogYuanFen();
		Bundle bundle = new Bundle();
		bundle.putString("firstString",firstText);
		bundle.putString("secondString",secondText);
		bundle.putString("thirdString",thirdText);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() is non-null only when the instance was built by newInstance.
		firstText=getArguments().getString("firstString");
		secondText=getArguments().getString("secondString");
		thirdText=getArguments().getString("thirdString");
		View view = inflater.inflate(R.layout.pv_dialog_yuanfen, container, false);
		TextView first = (TextView) view.findViewById(R.id.tv_pv_yuanfen_1);
		TextView second = (TextView) view.findViewById(R.id.tv_pv_yuanfen_2);
		TextView third = (TextView) view.findViewById(R.id.tv_pv_yuanfen_3);
		first.setText(firstText);
		second.setText(secondText);
		third.setText(thirdText);
		TextView btn_pv_dialog_yuanfen_1 = (TextView) view.findViewById(R.id.btn_pv_dialog_yuanfen_1);
		btn_pv_dialog_yuanfen_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView btn_pv_dialog_yuanfen_2 = (TextView) view.findViewById(R.id.btn_pv_dialog_yuanfen_2);
		btn_pv_dialog_yuanfen_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismissal is only committed here and runs later, so the fragment is still
				// attached and getActivity() still returns the host when the Intent below is
				// built.
				dismiss();
				Intent intent = new Intent(getActivity(),PhoneAuthActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME with a translucent theme removes the standard frame, leaving the layout
		// to draw its own background over a see-through window.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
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

	@Override
	public void dismiss() {
		// dismissAllowingStateLoss does not throw when the host state is already saved. Plain
		// dismiss is tried only if it fails for some other reason.
		try{
			super.dismissAllowingStateLoss();
		}catch(Exception e){
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// super.show commits normally and throws IllegalStateException once the host has saved
			// its state. The fallback adds the same fragment with commitAllowingStateLoss, and any
			// error there is only logged, so the dialog is then simply not shown.
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			try {
				ft.commitAllowingStateLoss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
}
