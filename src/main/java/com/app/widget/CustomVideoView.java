/*
 * Makes the video view take the size its parent offers instead of the size fitted to the video's
 * proportions.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 重写 VideoView 修改大小值
 *
 */
public final class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, replacing the size super.onMeasure just set.
        setMeasuredDimension(
                VideoView.getDefaultSize(0, widthMeasureSpec),
                VideoView.getDefaultSize(0, heightMeasureSpec));
    }
}
