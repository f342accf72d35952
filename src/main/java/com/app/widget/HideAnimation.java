/*
 * 300 ms Animation that collapses a view by moving its bottom margin from its current value to
 * minus its measured height, then sets the view GONE.
 */
package com.app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 收起动画：将布局的 bottomMargin 逐渐变为 -高度，结束时隐藏
 */
public class HideAnimation extends Animation {

    private View view;
    private ViewGroup.MarginLayoutParams params;
    private int fromMargin;
    private int toMargin;

    public HideAnimation(View view) {
        this.view = view;
        setDuration(300);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            fromMargin = params.bottomMargin;
            // The measured height is read only once, here, so the view must already be measured
            // when the animation is constructed.
            toMargin = -view.getMeasuredHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (params != null) {
            // Example: margin 0 and height 120 give a margin of -60 at 0.5 and -120 at 1.0.
            // requestLayout applies each new margin.
            params.bottomMargin = fromMargin + (int) ((toMargin - fromMargin) * interpolatedTime);
            view.requestLayout();
        }
        if (interpolatedTime >= 1.0f) {
            view.setVisibility(View.GONE);
        }
    }
}
