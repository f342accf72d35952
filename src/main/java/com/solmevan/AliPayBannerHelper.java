/*
 * Shows and hides a banner that addBannerView places over an activity's content. addBannerView
 * must run first. It wraps the decor view's content in a new FrameLayout and overlays an
 * AliPayBannerView with the id aliPay_banner_View, which the other methods look up. updateBanner
 * shows the banner only when the config and a stored preference allow it and the tag is p1t.
 * Otherwise it hides the banner. A timed show hides the banner again after 5 seconds and stores 0
 * in the preference, so updateBanner will not show it again until the preference is set back to 1.
 */
package com.solmevan;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;

public class AliPayBannerHelper {

	public static void updateBanner(YYBaseActivity activity, String tag) {

		GetConfigInfoResponse response = YYApplication.getInstance()
				.getConfigInfo();

		// A missing config or OtherCfg hides the banner instead of leaving an earlier state
		// visible.
		if (null == response) {
			AliPayBannerHelper.hideBanner(activity);
			return;
		}

		OtherCfg cfg = response.getOtherCfg();

		if (null == cfg) {
			AliPayBannerHelper.hideBanner(activity);
			return;
		}

		int state = AppPreferences.getInstance().getShowAliPayBanner();
		String showType = cfg.getYuanfenShowType();
		// Both checks must pass: preference value 1 and show type "1". For example, state 0 with
		// type "1" falls through to hideBanner, as does any tag other than p1t.
		if (state == 1 && "1".equals(showType)) {
			if ("p1t".equals(tag)) {
				AliPayBannerHelper.showBannerTimed(activity);
				return;
			}
		}

		AliPayBannerHelper.hideBanner(activity);
	}

	public static void addBannerView(final YYBaseActivity activity) {

		FrameLayout bannerFrameLayout = new FrameLayout(activity);

		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup contentView = (ViewGroup) rootView.getChildAt(0);
		// The content view is detached before being re-parented, because a view can have only one
		// parent. The new frame then takes its place under the decor view.
		rootView.removeView(contentView);

		bannerFrameLayout.addView(contentView);

		rootView.addView(bannerFrameLayout);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParams.gravity = Gravity.TOP;
		// Anchored to the top, 72 dp down, stretching across the full width over the content.
		layoutParams.topMargin = ToastUtil.dpToPx(72.0F);

		AliPayBannerView aliPayBannerView = new AliPayBannerView(activity);
		aliPayBannerView.setLayoutParams(layoutParams);
		bannerFrameLayout.addView(aliPayBannerView);
		aliPayBannerView.setId(R.id.aliPay_banner_View);

	}

	/**
	 * Shared by all activities. showBannerTimed creates it lazily, and hideBanner and the timed
	 * runnable set it back to null.
	 */
	private static Handler hideHandler;

	public static void showBannerTimed(final YYBaseActivity activity) {
		final View bannerView = activity
				.findViewById(R.id.aliPay_banner_View);

		if (null != bannerView) {
			bannerView.setVisibility(View.VISIBLE);
		}

		if (hideHandler == null) {
			// new Handler() binds to the calling thread's Looper, so the delayed hide runs on that
			// thread, normally the UI thread.
			hideHandler = new Handler();
		}

		// 5 秒后自动隐藏
		hideHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				bannerView.setVisibility(View.GONE);

				AppPreferences.getInstance().setShowAliPayBanner(0);

				if (null != hideHandler) {
					hideHandler = null;
				}
			}

		}, 5000);
	}

	public static void hideBanner(YYBaseActivity activity) {

		View bannerView = activity
				.findViewById(R.id.aliPay_banner_View);
		if (null != bannerView) {
			bannerView.setVisibility(View.GONE);
		}

		if (null != hideHandler) {
			hideHandler = null;
		}
	}

}
