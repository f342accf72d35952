/*
 * Manages a floating window with an expanded and a collapsed view, which addFloatWindows layers
 * over an activity's content. addFloatWindows must run first. The other methods find the two views
 * by the ids float_big and float_small and skip any that are missing. updateFloatWindow shows a
 * window only when the stored sign type is "1" and the stored page tag contains the given tag. It
 * picks the expanded or collapsed view from the stored float type. The show methods keep one view
 * visible and save the form as "1" or "0", so the next update restores it.
 */
package com.solmevan;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.R;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.strings.StringUtils;
import com.wbtech.ums.UmsAgent;

public class FloatWindowHelper {

	public static void updateFloatWindow(Activity activity,
			String showPageTag) {
		AppPreferences prefs = AppPreferences.getInstance();
		String signType = prefs.getSignType();
		String pageTag = prefs.getPageTag();
		// For example, sign type "1", page tag "home,chat" and showPageTag "chat" show a window. A
		// showPageTag of "me", or an empty one, hides both views.
		if (!StringUtils.isEmpty(signType) && "1".equals(signType)) {

			if (!StringUtils.isEmpty(showPageTag)
					&& pageTag.contains(showPageTag)) {

				// The matched tag is saved so FloatWindowBigView can attach it to its click event.
				AppPreferences.getInstance().setShowPageTag(showPageTag);

				if ("1".equals(AppPreferences.getInstance().getFloatType())) {

					// 展开状态
					showBigWindow(activity);
				} else {

					// 收缩状态
					showSmallWindow(activity);
				}
			} else {
				hideAllWindows(activity);
			}
		} else {
			hideAllWindows(activity);
		}
	}

	public static void addFloatWindows(Activity activity) {
		FrameLayout frame = new FrameLayout(activity);
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup contentView = (ViewGroup) rootView.getChildAt(0);
		rootView.removeView(contentView);

		frame.addView(contentView);

		rootView.addView(frame);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Both views share these params, so they occupy the same bottom-right spot, 100 dp above
		// the bottom, and visibility decides which one appears.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		layoutParams.bottomMargin = ToastUtil.dpToPx(100.0F);

		FloatWindowBigView fwBigView = new FloatWindowBigView(activity);
		fwBigView.setLayoutParams(layoutParams);
		frame.addView(fwBigView);

		FloatWindowSmallView fwSmallView = new FloatWindowSmallView(activity);
		fwSmallView.setLayoutParams(layoutParams);
		frame.addView(fwSmallView);

		// These ids are how every other method here locates the two views.
		fwBigView.setId(R.id.float_big);
		fwSmallView.setId(R.id.float_small);
	}

	public static void showBigWindow(Activity activity) {
		View bigview = activity.findViewById(R.id.float_big);
		View smallview = activity
				.findViewById(R.id.float_small);
		if (null != bigview) {
			bigview.setVisibility(View.VISIBLE);
		}
		if (null != smallview) {
			smallview.setVisibility(View.GONE);
		}

		UmsAgent.onEvent(activity, "float_big_button_show");
		// Persisting the expanded form lets updateFloatWindow reopen the same state on the next
		// page.
		AppPreferences.getInstance().setFloatType("1");
	}

	public static void showSmallWindow(Activity activity) {
		View bigview = activity.findViewById(R.id.float_big);
		View smallview = activity
				.findViewById(R.id.float_small);
		if (null != bigview) {
			bigview.setVisibility(View.GONE);
		}
		if (null != smallview) {
			smallview.setVisibility(View.VISIBLE);
		}

		UmsAgent.onEvent(activity, "float_small_button_show");
		// Saves "0" so the collapsed form is restored on later updates.
		AppPreferences.getInstance().setFloatType("0");
	}

	/**
	 * Hides both views but leaves the stored float type untouched, so the last form comes back
	 * when a page qualifies again.
	 */
	public static void hideAllWindows(Activity activity) {
		hideBigWindow(activity);
		hideSmallWindow(activity);
	}

	public static void hideBigWindow(Activity activity) {

		View bigview = activity.findViewById(R.id.float_big);
		if (null != bigview) {
			bigview.setVisibility(View.GONE);
		}
	}

	public static void hideSmallWindow(Activity activity) {

		View smallview = activity
				.findViewById(R.id.float_small);
		if (null != smallview) {
			smallview.setVisibility(View.GONE);
		}
	}

}
