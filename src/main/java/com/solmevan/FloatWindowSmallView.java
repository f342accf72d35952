/*
 * Collapsed form of the floating window, inflated from float_window_small. Tapping its icon logs
 * an event and expands to the big view through FloatWindowHelper.showBigWindow, which also records
 * the expanded state.
 */
package com.solmevan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.wbtech.ums.UmsAgent;

public class FloatWindowSmallView extends LinearLayout {

	private ImageView icon;

	public FloatWindowSmallView(final Activity activity) {
		super(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.float_window_small, this);
		icon = (ImageView) findViewById(R.id.iv_window_small);

		// The captured activity lets the helper find both views in that activity's window.
		icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				UmsAgent.onEvent(activity, "floatSmallViewClick");

				// 弹出浮标
				FloatWindowHelper.showBigWindow(activity);

			}

		});
	}

}
