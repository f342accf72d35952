/*
 * A ScrollView that passes each of its three constructors straight to ScrollView and declares a
 * callback interface carrying the view and its new and previous horizontal and vertical scroll
 * offsets.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 */
public class ScrollViewExtend extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(ScrollViewExtend whichView, int l, int t, int oldl, int oldt);
    }

    public ScrollViewExtend(Context context) {
        super(context);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExtend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
