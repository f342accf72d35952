/*
 * Dialog that asks the user to send an invitation text and, on consent, hands a prefilled body to
 * DensityUtil.sendSms. showDialog must be the entry point: it reads the app label into appName
 * before show, and onCreateView formats both the on-screen message and the SMS body with that
 * name. Either button dismisses the dialog.
 */
package com.sp.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.yy.util.DensityUtil;

/**
 * 注册后服务端要求时弹出：邀请用户发短信给好友，发送由用户在系统短信里完成
 */
public class SendSmsDialog extends DialogFragment {

	private String appName = "";

	public static SendSmsDialog newInstance() {
		return new SendSmsDialog();
	}

	/**
	 * @param count 已弹出的索要资料次数
	 */
	public void showDialog(FragmentManager manager, Context context, int count) {
		// Calling plain show instead leaves appName as the empty string, so both formatted texts
		// lose the name.
		appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		show(manager, "sendSms");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sp_send_sms_dialog, container, false);
		((TextView) view.findViewById(R.id.sp_send_sms_content)).setText(getString(R.string.sp_send_sms_message, appName));
		view.findViewById(R.id.sp_send_sms_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		view.findViewById(R.id.sp_send_sms_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no app can handle the request, the exception is swallowed and the dialog
				// still closes below.
				try {
					DensityUtil.sendSms(getActivity(), getString(R.string.sp_send_sms_body, appName), null);
				} catch (ActivityNotFoundException e) {
					// 没有短信应用
				}
				dismissAllowingStateLoss();
			}
		});
		return view;
	}
}
