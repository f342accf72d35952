/*
 * ViewPager whose touch handlers swallow IllegalArgumentException from the superclass, which
 * multi-finger zoom gestures on its pages can trigger, instead of letting the exception crash the
 * app.
 */
package com.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览的ViewPager，多指缩放图片时忽略ViewPager的触摸异常
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on the exception means the pager neither intercepts this event nor
        // claims it, so the child keeps handling the gesture.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多点触控时 pointerIndex out of range
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
