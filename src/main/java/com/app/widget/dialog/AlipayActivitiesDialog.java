/*
 * Drives an exit-time promo dialog whose link comes from the server config's OtherCfg. Callers
 * check shouldShow, which combines a per-user "handled" flag, the config's show type and URL, and
 * a per-user view count. The dialog is built with newInstance or newInstanceFromConfig, which put
 * the URL in the arguments for onCreateView to read. onViewCreated raises the view count, logs
 * analytics events, styles the buttons and panel, and wires the buttons. Refusing or accepting
 * sets the flag so shouldShow stops returning true, while the close icon only hides the dialog.
 */
package com.app.widget.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.activity.WebViewActivity;
import com.app.util.ShapeDrawables;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.strings.StringUtils;

public class AlipayActivitiesDialog extends DialogFragment {

	/**
	 * Link opened by the OK button, read from the "aliPayUrl" argument in onCreateView; it may be
	 * empty.
	 */
	private String url;

	public static AlipayActivitiesDialog newInstance(String url) {
		AlipayActivitiesDialog fragment = new AlipayActivitiesDialog();
		Bundle bundle = new Bundle();
		bundle.putString("aliPayUrl", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Reads the exit URL from the cached config. If the config or its OtherCfg is missing, an
	 * empty URL is stored and the OK button does nothing.
	 */
	public static AlipayActivitiesDialog newInstanceFromConfig() {
		String url = "";
		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance()
				.getConfigInfo();
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				url = otherCfg.getExitAliPayUrl();
			}
		}
		AlipayActivitiesDialog fragment = new AlipayActivitiesDialog();
		Bundle bundle = new Bundle();
		bundle.putString("aliPayUrl", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void show(FragmentManager manager, String tag) {
		try {
			// Does nothing when this instance is already added, being removed or visible, so a
			// repeated call does not add it twice.
			if (!isAdded() && !isRemoving() && !isVisible()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException e) {
			// The commitAllowingStateLoss fallback runs only while the fragment is still detached,
			// and an exception it throws is not caught here.
			if (isAdded() || isRemoving() || isVisible()) {
				return;
			}
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		}
	}

	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		url = getArguments().getString("aliPayUrl");
		return View.inflate(getActivity(),
				com.app.R.layout.alipay_dialog, null);
	}

	/**
	 * Key for the per-user view counter: the full class name, "=", then the user id, so each user
	 * id keeps its own count.
	 */
	private static String shownKey() {
		StringBuilder stringBuilder = new StringBuilder(
				AlipayActivitiesDialog.class.getName());
		stringBuilder.append("=");
		stringBuilder.append(AppPreferences.getInstance().getUserId());
		return stringBuilder.toString();
	}

	/**
	 * Key for the per-user handled flag. It uses the simple class name and "_", so it differs from
	 * the shownKey string.
	 */
	private static String dismissKey() {
		StringBuilder stringBuilder = new StringBuilder(
				AlipayActivitiesDialog.class.getSimpleName());
		stringBuilder.append("_");
		stringBuilder.append(AppPreferences.getInstance().getUserId());
		return stringBuilder.toString();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The counter grows by one each time the view is created. shouldShow compares it with 3,
		// so this is where the display limit is used up.
		int shownCount = AppPreferences.getInstance().getIntOr(shownKey(), 0);
		AppPreferences.getInstance().saveInt(shownKey(), shownCount + 1);
		UmsAgent.onEvent(getActivity(), "alipay_exit_show");
		View btnCancel = view
				.findViewById(com.app.R.id.btn_cancel);
		View btnOk = view
				.findViewById(com.app.R.id.btn_ok);
		btnCancel.setBackgroundDrawable(ShapeDrawables.createShape(
				Color.parseColor("#b2b2b2"), 1,
				com.yy.util.DensityUtil.dipToPx(25.0F)));
		btnOk.setBackgroundDrawable(ShapeDrawables.createShape(
				Color.parseColor("#ff6139"), 1,
				com.yy.util.DensityUtil.dipToPx(25.0F)));
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0xffffffff);
		drawable.setStroke(1, 0xffffffff);
		float r = com.yy.util.DensityUtil.dipToPx(10.0F);
		// The corner radii are four x/y pairs in top-left, top-right, bottom-right, bottom-left
		// order. Here the top corners stay square and only the bottom corners are rounded by 10dp.
		drawable.setCornerRadii(new float[] { 0, 0, 0, 0, r, r, r, r });
		View rlLayout = view
				.findViewById(com.app.R.id.rlLayout);
		rlLayout.setBackgroundDrawable(drawable);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Persisting the flag makes shouldShow return false for this user from now on.
				AppPreferences.getInstance().commitBoolean(dismissKey(), true);
				UmsAgent.onEvent(getActivity(),
						"alipay_exit_refuse_click");
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no URL the button does nothing. With a URL it sets the flag and opens
				// WebViewActivity, but it leaves this dialog open.
				if (!StringUtils.isEmpty(url)) {
					UmsAgent.onEvent(getActivity(),
							"alipay_exit_click");
					AppPreferences.getInstance()
							.commitBoolean(dismissKey(), true);
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
		View ivClose = view
				.findViewById(com.app.R.id.iv_close);
		// Close hides the dialog without setting the flag, so the dialog can appear again while
		// the view count is still below 3.
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				UmsAgent.onEvent(getActivity(),
						"alipay_exit_close_click");
			}
		});

		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance()
				.getConfigInfo();
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				// Each hint replaces the layout's text only when the config supplies non-empty
				// HTML for it.
				if (!TextUtils.isEmpty(otherCfg.getAlipayHint1())) {
					TextView tvDesc = (TextView) view
							.findViewById(com.app.R.id.tv_desc);
					tvDesc.setText(Html.fromHtml(otherCfg.getAlipayHint1()));
				}
				if (!TextUtils.isEmpty(otherCfg.getAlipayHint2())) {
					TextView tvDesc = (TextView) view
							.findViewById(com.app.R.id.tv_hint2);
					tvDesc.setText(Html.fromHtml(otherCfg.getAlipayHint2()));
				}
			}
		}
	}

	/** 是否显示支付宝活动对话框 */
	public static boolean shouldShow() {
		// Returns true only when four conditions hold: the user has not refused or accepted, the
		// config's exit show type is "1", the exit URL is non-empty, and fewer than three views
		// have been counted. For example, a count of 2 gives true and a count of 3 gives false.
		if (AppPreferences.getInstance().getBooleanOr(dismissKey(), false)) {
			return false;
		}
		String showType = "";
		String url = "";
		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance()
				.getConfigInfo();
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				showType = otherCfg.getExitShowType();
				url = otherCfg.getExitAliPayUrl();
			}
		}
		if (!("1".equals(showType)) || TextUtils.isEmpty(url)) {
			return false;
		}
		int shownCount = AppPreferences.getInstance().getIntOr(shownKey(), 0);
		if (shownCount < 3) {
			return true;
		}
		return false;
	}
}
