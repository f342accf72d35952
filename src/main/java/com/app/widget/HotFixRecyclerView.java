/*
 * RecyclerView that ignores touches while disabled: both handlers return false without calling the
 * superclass, so events fall through to the parent, which can scroll instead. When enabled it
 * behaves like a normal RecyclerView.
 */
package com.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可用（setEnabled(false)）时不处理触摸，由外层负责滚动的RecyclerView
 */
public class HotFixRecyclerView extends RecyclerView {

    public HotFixRecyclerView(Context context) {
        super(context);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return isEnabled() && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return isEnabled() && super.onTouchEvent(e);
    }
}
