/*
 * Clips both the image and the background to a rectangle with 8 dp rounded corners, using the view
 * outline.
 */
package com.yy.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆角的ImageView（图片和背景都裁成圆角）
 */
public class RoundAngleImageView extends ImageView {

	private static final float RADIUS_DP = 8;

	public RoundAngleImageView(Context context) {
		super(context);
		init();
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The radius is converted to pixels once; at density 3 it becomes 24 px.
		final float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
			}
		});
		// Clipping to the outline, like ViewOutlineProvider and Outline, needs API 21 or later.
		setClipToOutline(true);
	}
}
