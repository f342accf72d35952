/*
 * Groups home-screen helpers: a once-per-user butler dialog, the request that records the choice
 * made in it, and top padding for layouts under a translucent status bar. A successful choice
 * updates the hello-letter flag in the application's cached config, where
 * ToastUtil.isHelloLetterOn reads it. TopBarWrapper reuses Helper.apply to pad its container when
 * built.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.app.YYApplication;
import com.app.model.DisturbCfg;
import com.app.model.User;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.net.ApiClient;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.ButlerDialog;
import com.yy.util.callback.ResponseListener;

/**
 * 首页的布局补充：打招呼管家弹窗，透明状态栏下的顶部留白
 */
public class LayoutWrapper {

	/** 勿扰设置里“招呼信”的类型 */
	private static final int DISTURB_HELLO_LETTER = 1;

	/**
	 * 服务端要求时（登录/注册返回isShowSayHelloButlerDialog=1）给当前用户弹一次打招呼管家
	 */
	public static void applyLayout(FragmentActivity activity) {
		User user = YYApplication.getInstance().getCurrentUser();
		// Only a logged-in user whose application gender value is 1 gets the dialog.
		if (user == null || YYApplication.getInstance().getGender() != 1) {
			return;
		}
		AppPreferences prefs = AppPreferences.getInstance();
		if (!prefs.isButlerShown(user.getId())) {
			// Marked shown before showing, so the dialog appears at most once per user id even if
			// showing fails.
			prefs.setButlerShown(user.getId());
			ButlerDialog.newInstance().show(activity.getSupportFragmentManager(), "butler");
		}
	}

	/**
	 * 打招呼管家的选择：1交给管家（打开招呼信收纳），0不用
	 */
	public static void handleButlerChoice(int actionType) {
		if (actionType != 1) {
			return;
		}
		// Sends disturb type 1 with state 1; any actionType other than 1 sends nothing.
		ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(DISTURB_HELLO_LETTER, 1), SetDisturbStateResponse.class,
				new ResponseListener.RequestCallbackAdapter() {

					@Override
					public void onSuccess(String url, Object response) {
						// The cached config is patched in place, so the switch reads 1 without
						// refetching. With no cached config, nothing changes.
						GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
						DisturbCfg cfg = config == null ? null : config.getDisturbCfg();
						if (cfg != null) {
							cfg.setHelloLetter(1);
						}
					}
				});
	}

	public static class Helper {

		/**
		 * 窗口是透明状态栏时，布局顶部让出状态栏的高度
		 */
		public static void apply(ViewGroup view) {
			// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older systems get no padding.
			if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				return;
			}
			Context context = view.getContext();
			if (!(context instanceof Activity)
					|| (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
				return;
			}
			int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			// A missing system dimension adds 0. Each call adds the height again, so applying
			// twice to one view doubles the offset.
			int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
		}
	}

	/**
	 * 页面顶部栏
	 */
	public static class TopBarWrapper {

		private LinearLayout container;

		public TopBarWrapper(LinearLayout container) {
			this.container = container;
			Helper.apply(container);
		}

		public void release() {
			container = null;
		}
	}
}
