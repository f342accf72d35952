/*
 * Builds an equal-width text tab for each page of a ViewPager, titled by the adapter's
 * getPageTitle, and keeps the checked tab in step with the pager. Tapping a tab sets the pager's
 * current item, and the pager then calls back onPageSelected, which recolours the tabs, so clicks
 * and swipes share one path. Each tab can also show a count badge or a dot next to its title. Both
 * are addressed by tab index and are lost whenever the tabs are rebuilt. Every pager callback is
 * passed on to the listener from setOnPageChangeListener.
 */
package com.app.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.util.DensityUtil;

/**
 * 文字标签页指示器：标题取自 PagerAdapter.getPageTitle，点击切换页面，
 * 标签上可显示未读数（setTabBadge）或小红点（setTabDot）
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Colour of the checked title, also used for the underline bar; unchecked titles use
     * COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#ff0d9b");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, so the tabs and their badges are not rebuilt
        // and the listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * setCurrentTab is also called directly, so the checked tab matches initialPosition even if
     * the pager fires no selection callback.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        viewPager.setCurrentItem(initialPosition);
        setCurrentTab(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        // The rebuild starts from scratch: any badge or dot set earlier is discarded, and a null
        // adapter leaves no tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Zero width with weight 1 splits the row evenly; for example, 3 pages give 3 tabs
            // that each take a third of the width.
            addView(new TabView(getContext(), i, adapter.getPageTitle(i)),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(viewPager.getCurrentItem());
    }

    /**
     * Each child is cast to TabView, so only the tabs made by notifyDataSetChanged may be children
     * of this layout.
     */
    private void setCurrentTab(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TabView) getChildAt(i)).setChecked(i == item);
        }
    }

    /**
     * 标签右上角显示数字
     *
     * @param index 标签位置
     * @param count 数量，&lt;=0 时隐藏
     * @param bgRes 数字的背景
     */
    public void setTabBadge(int index, int count, int bgRes) {
        // Out-of-range indexes are ignored, which also covers calls made before setViewPager has
        // built any tabs.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        TextView badge = ((TabView) getChildAt(index)).badgeView;
        if (count > 0) {
            // Counts over 99 are capped: 150 shows as "99+", while 7 shows as "7".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setBackgroundResource(bgRes);
            badge.setVisibility(View.VISIBLE);
        } else {
            // Hiding keeps the old text and background; they are only replaced the next time a
            // positive count is shown.
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * 标签右上角显示小红点
     *
     * @param index  标签位置
     * @param count  数量，&lt;=0 时隐藏
     * @param dotRes 红点图片
     */
    public void setTabDot(int index, int count, int dotRes) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        // The dot uses the same rules as the badge (right of the title, aligned to its top), so
        // showing both makes them overlap.
        ImageView dot = ((TabView) getChildAt(index)).dotView;
        if (count > 0) {
            dot.setImageResource(dotRes);
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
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
        setCurrentTab(position);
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

    /**
     * One tab: a centred title, a badge and a dot anchored to the title's top-right, and a 2dp bar
     * along the bottom that is visible only while checked.
     */
    private class TabView extends RelativeLayout {
        TextView titleView;
        TextView badgeView;
        ImageView dotView;
        View lineView;

        TabView(Context context, final int index, CharSequence title) {
            super(context);
            titleView = new TextView(context);
            // The generated id lets the badge and the dot be placed with RIGHT_OF and ALIGN_TOP
            // against the title.
            titleView.setId(View.generateViewId());
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            titleView.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dpToPx(10f);
            titleView.setPadding(0, padding, 0, padding);
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLp.addRule(CENTER_IN_PARENT);
            addView(titleView, titleLp);

            badgeView = new TextView(context);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            badgeLp.addRule(RIGHT_OF, titleView.getId());
            badgeLp.addRule(ALIGN_TOP, titleView.getId());
            addView(badgeView, badgeLp);

            dotView = new ImageView(context);
            dotView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams dotLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dotLp.addRule(RIGHT_OF, titleView.getId());
            dotLp.addRule(ALIGN_TOP, titleView.getId());
            addView(dotView, dotLp);

            lineView = new View(context);
            lineView.setBackgroundColor(COLOR_SELECTED);
            RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(2f));
            lineLp.addRule(ALIGN_PARENT_BOTTOM);
            addView(lineView, lineLp);

            // The click only changes the pager's page. The tab is then checked through
            // onPageSelected, and the outside listener hears the change as well.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }

        void setChecked(boolean checked) {
            titleView.setTextColor(checked ? COLOR_SELECTED : COLOR_NORMAL);
            // INVISIBLE rather than GONE keeps the bar laid out, so switching tabs does not change
            // the layout.
            lineView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
