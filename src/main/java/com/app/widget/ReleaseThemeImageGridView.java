/*
 * GridView that switches between normal scrolling measurement and a fully expanded height.
 * setHaveScrollbar flips the mode and requests a new layout so that onMeasure applies it.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 发布新鲜事的图片网格，没有滚动条时高度随内容全部展开
 */
public class ReleaseThemeImageGridView extends GridView {

    /**
     * Defaults to true, so the grid measures and scrolls like a plain GridView until told
     * otherwise.
     */
    private boolean haveScrollbar = true;

    public ReleaseThemeImageGridView(Context context) {
        super(context);
    }

    public ReleaseThemeImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReleaseThemeImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param haveScrollbar false 时不滚动，全部展开
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (haveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A very large AT_MOST height, kept within MeasureSpec's size bits, lets every row be
            // measured so the grid expands fully.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}
