/*
 * Draws a tab strip whose children are tabs, each a LinearLayout with a title TextView first and a
 * sub-value TextView second, plus a sliding indicator bar below them. It follows a ViewPager:
 * scroll offsets move the bar, page selection restyles the tabs, and every pager event is
 * forwarded to an optional outer listener. setCurrentState restyles the chosen tab and, once a
 * pager is attached, moves the pager to match. Tab clicks only report their index through
 * OnSwitchListener.
 */
package com.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

public class IndicatorLinearLayout extends LinearLayout implements
		ViewPager.OnPageChangeListener {
	/**
	 * Colour for both text views of each unselected tab, applied by resetTabColors.
	 */
	public static int normalTextColor = Color.parseColor("#bbbbbb");
	/* Tab的个数 */
	private int tabCount;
	/* 指示器高度 */
	private int indicatorHeight = 4;
 
	// 指示器画笔
	private Paint indicatorPaint;
 
	// 指示器顶端Y
	private int indicatorTop;
	// 指示器顶端X
	private int indicatorX;
	// tab的宽度
	private int tabWidth;

	private Paint backgroundPaint;

	/** 指示器颜色 */
	private int indicatorColor;

	private ViewPager viewPager;
	/**
	 * Starts at -1 so the first setCurrentState(0) from onFinishInflate passes the unchanged-index
	 * check.
	 */
	private int currentIndex = -1;

	private ViewPager.OnPageChangeListener pageChangeListener;

	public IndicatorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A background clears a ViewGroup's will-not-draw flag, so onDraw runs and paints the
		// indicator.
		this.setBackgroundColor(Color.WHITE);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.IndicatorLinearLayout, 0, 0); // the 3rd para ,we can add a default style for view

		indicatorColor = ta.getColor(R.styleable.IndicatorLinearLayout_indicatorColor,
				getResources().getColor(R.color.indicatorlinear_layout));

		ta.recycle(); // when reuse the TypedArray previously created by
						// obtainAttributes , this call is necessary.

		indicatorPaint = new Paint();
		indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		indicatorPaint.setColor(indicatorColor);
		indicatorPaint.setAntiAlias(true);

		backgroundPaint = new Paint();// 背景画笔
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		backgroundPaint.setStrokeWidth(5.0F); // Set the width in pixels of
														// this Paint's stroke.
		backgroundPaint.setColor(Color.parseColor("#dcdcdc"));
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// The tab count is fixed from the children present when inflation ends. At this point no
		// pager is attached yet, so setCurrentState(0) only restyles the tabs.
		tabCount = getChildCount();
		setCurrentState(0);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The children's height marks the top of the indicator band, and the view grows by
		// indicatorHeight to hold the band below them. Example: width 720 with three tabs gives
		// tabWidth 240.
		indicatorTop =  getMeasuredHeight();

		int widthvalue = getMeasuredWidth();
		int heightvalue =  getMeasuredHeight() + indicatorHeight;
		tabWidth = widthvalue / tabCount;

		setMeasuredDimension(widthvalue, heightvalue);

	}

	public void updateIndicator(int position, float positionOffset) {
 
		// Example: tabWidth 240, position 1 and offset 0.5 give indicatorX 360, halfway between
		// the second and third tabs.
		indicatorX = (int) ((position + positionOffset) * tabWidth);

		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		RectF indicatorRect = new RectF(indicatorX, indicatorTop, indicatorX
				+ tabWidth, indicatorTop + indicatorHeight);

		// 画背景
		RectF rect = new RectF(0, indicatorRect.top, getMeasuredWidth(),
				indicatorRect.bottom);
		// The grey full-width band is drawn first and the indicator over it, both before the
		// children.
		canvas.drawRect(rect, backgroundPaint);
		// 画指示器
		canvas.drawRect(indicatorRect, indicatorPaint);
 
		super.onDraw(canvas);
	}

	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager == viewPager) {
			return;
		}
		// The old pager's listener is cleared before the new pager is taken, so only one pager
		// drives this strip.
		if (this.viewPager != null) {
			this.viewPager.setOnPageChangeListener(null);
		}
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		this.viewPager = viewPager;
		// Only FragmentPagerAdapter titles are copied into each tab's first TextView; other
		// adapters leave the titles set in layout.
		if (adapter instanceof FragmentPagerAdapter) {
			FragmentPagerAdapter fAdapter = (FragmentPagerAdapter) adapter; // get
																			// the
																			// fragment's
																			// tab
			for (int i = 0; i < tabCount; i++) {
				LinearLayout tab = (LinearLayout) getChildAt(i);
				TextView tabTitleText = (TextView) tab.getChildAt(0); // the
																		// first
																		// view
																		// of
																		// tab
				tabTitleText.setText((String) fAdapter.getPageTitle(i));
			}
		}
		viewPager.setOnPageChangeListener(this);
	}
 
	private void resetTabColors() {
		for (int i = 0; i < tabCount; i++) {
			LinearLayout tab = (LinearLayout) getChildAt(i);
			TextView tabTitleText = (TextView) tab.getChildAt(0);
            TextView tabSubValueText = (TextView) tab.getChildAt(1);
            
			tabTitleText.setTextColor(normalTextColor);
            tabSubValueText.setTextColor(normalTextColor);
            tab.setBackgroundResource(R.drawable.indicator_tab_bg);
		}
	}

	public void setCurrentState(int currentIndex) {
		// The early return skips restyling and re-selecting the page when the index is unchanged,
		// such as when onPageSelected reports a page this method just chose.
		if (this.currentIndex == currentIndex) {
			return;
		}
		this.currentIndex = currentIndex;
		resetTabColors();
		LinearLayout currentTab = (LinearLayout) getChildAt(currentIndex);
		TextView tabTitleText = (TextView) currentTab.getChildAt(0);
        TextView tabSubValueText = (TextView) currentTab.getChildAt(1);
		tabTitleText.setTextColor(Color.parseColor("#333333"));
        tabSubValueText.setTextColor(getResources().getColor(
                R.color.indicatorlinear_layout));
		
		currentTab.setBackgroundResource(R.drawable.indicator_tab_bg_press);

		if (viewPager != null) {
			viewPager.setCurrentItem(currentIndex);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Binds to the tabCount children present at call time. A click only reports its index, leaving
	 * any restyling or paging to the listener.
	 */
	public void setOnSwitchListener(final OnSwitchListener listener) {
		for (int i = 0; i < tabCount; i++) {
			final int tabIndex = i;
			View tab = getChildAt(i);
			tab.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (listener != null) {
						listener.onSwitch(tabIndex);
					}
				}
			});
		}
	}

	public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

		// Forwards the event first, then moves the indicator by the pager's offset.
		updateIndicator(position, positionOffset);
	}

	public void onPageSelected(int position) {
		// The tabs are restyled before the outer listener hears of the selection.
		setCurrentState(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
	}

	public static interface OnSwitchListener {
		void onSwitch(int position);
	}
 
    /**
     * Returns the tab's second TextView, the sub-value that setCurrentState colours.
     */
    public TextView getRightTextView(int position) {
        LinearLayout currentTab = (LinearLayout) getChildAt(position);
        TextView tabSubValueText = (TextView) currentTab.getChildAt(1);
        return tabSubValueText;
    }

    public TextView getLeftTextView(int position) {
        LinearLayout currentTab = (LinearLayout) getChildAt(position);
        TextView tabSubValueText = (TextView) currentTab.getChildAt(0);
        return tabSubValueText;
    }
}
