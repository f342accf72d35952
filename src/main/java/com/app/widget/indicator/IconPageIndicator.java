/*
 * Draws one icon per page of a ViewPager in a centred horizontal row and marks the current page's
 * icon as selected. setViewPager moves the listener registration to the new pager and rebuilds the
 * row from its adapter. Page changes then reach onPageSelected, which updates the selection. Every
 * pager callback is also passed on to the optional listener set by setOnPageChangeListener.
 */
package com.app.widget.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.util.DensityUtil;

/**
 * 图标页码指示器：每页一个图标（IconProvider 提供），当前页的图标为选中状态
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public IconPageIndicator(Context context) {
        super(context);
        init();
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager view) {
        // Unregister from the old pager first, or its page changes would keep moving this row's
        // selection.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the row. An adapter that is not an IconProvider still gets blank ImageViews, so the
     * child count matches the page count. A null adapter leaves the row empty.
     */
    private void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each icon gets 4dp on both sides, so neighbouring icons sit 8dp apart.
        int margin = DensityUtil.dpToPx(4f);
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            if (adapter instanceof IconProvider) {
                icon.setImageResource(((IconProvider) adapter).getIconResId(i));
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = margin;
            addView(icon, lp);
        }
        // Selection is set with View.setSelected, so it only shows if the icon drawable reacts to
        // the selected state.
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * An item outside 0..childCount-1 leaves every icon unselected.
     */
    private void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
