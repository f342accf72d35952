/*
 * A ScrollView that adds no behaviour of its own; it only declares the empty FlowListener
 * interface, so scrolling is plain platform scrolling.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动容器，ViewFlowScrollListener 挂接在它上面监听滚动
 */
public class ViewFlow extends ScrollView {

    public interface FlowListener {
    }

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
