/*
 * A ViewPager that stops its parent from intercepting a gesture as soon as a finger goes down, and
 * hands the gesture back once the movement is more vertical than horizontal.
 */
package com.app.widget.autoscrollviewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表头部的ViewPager：左右滑动图片时不让外层列表拦截触摸（列表不跟着滚动）
 */
public class NoScrollViewPager extends ViewPager {

    private float downX;
    private float downY;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 竖直方向滑动交给外层列表
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
