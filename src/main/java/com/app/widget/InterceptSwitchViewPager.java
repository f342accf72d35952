/*
 * ViewPager that never intercepts or consumes touches, so swipes cannot change the page. Pages
 * change only through programmatic calls such as setCurrentItem.
 */
package com.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动切换的ViewPager，只能由指示器（校验当前页资料是否完成后）切换页面
 */
public class InterceptSwitchViewPager extends ViewPager {

    public InterceptSwitchViewPager(Context context) {
        super(context);
    }

    public InterceptSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
