/*
 * Expanded form of the floating window, inflated from float_window_big with two buttons. The enter
 * button logs an event tagged with the stored page tag, opens WebViewActivity on the application's
 * support URL, then hides this view. The close button logs an event and switches back to the small
 * view through FloatWindowHelper.
 */
package com.solmevan;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.ui.activity.WebViewActivity;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;

public class FloatWindowBigView extends LinearLayout {

	public FloatWindowBigView(final Activity activity) {
		super(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.float_window_big, this);

		ImageView floatEnterApp = (ImageView) findViewById(R.id.iv_float_enter_app);
		floatEnterApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String showPageTag = AppPreferences.getInstance()
						.getShowPageTag();

				// The page tag saved by updateFloatWindow is attached so the event shows which
				// page the tap came from.
				UmsAgent.onEvent(activity, "floatBigViewClick",
						showPageTag);

				// 在线客服
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("url", YYApplication.getInstance()
						.getSupportUrl()
						);
				intent.putExtra("title", "在线客服");
				// CLEAR_TOP brings an existing WebViewActivity in the task forward by clearing the
				// activities above it. NEW_TASK starts it in a task matching its affinity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				activity.startActivity(intent);

				// Only the big view is hidden. The small view keeps its state, which is gone while
				// the big one was showing, so neither form is visible until a show call or
				// updateFloatWindow runs again.
				FloatWindowHelper.hideBigWindow(activity);

			}
		});

		ImageView floatClose = (ImageView) findViewById(R.id.iv_float_close);
		floatClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				UmsAgent.onEvent(activity, "floatCloseClick");

				// 收回浮标
				FloatWindowHelper.showSmallWindow(activity);
			}
		});
	}

}
