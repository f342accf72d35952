/*
 * An ImageView whose onDraw catches RuntimeExceptions thrown while drawing and logs them when
 * Logger.enabled is set. A bitmap that cannot be drawn leaves the view blank for that frame
 * instead of crashing. The constructors only pass through to ImageView.
 */
package com.yy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.util.Logger;

/**
 * 图片已被回收时不会因绘制而崩溃的ImageView（页面销毁时会回收图片）
 */
public class CannotRecycledImageView extends ImageView {

	public CannotRecycledImageView(Context context) {
		super(context);
	}

	public CannotRecycledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CannotRecycledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Every RuntimeException is caught, not only recycled-bitmap errors, so other drawing
			// errors are silenced here too.
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			// trying to use a recycled bitmap
			if (Logger.enabled) {
				Logger.logError("CannotRecycledImageView onDraw " + e);
			}
		}
	}
}
