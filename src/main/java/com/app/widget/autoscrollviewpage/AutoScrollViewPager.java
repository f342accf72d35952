/*
 * A ViewPager that moves one page every interval milliseconds while auto scroll is on, wraps from
 * the last page to the first, and pauses while a finger is down. Reflection swaps the pager's
 * internal Scroller for a DurationScroller, whose factor multiplies every scroll duration.
 */
package com.app.widget.autoscrollviewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：每隔 interval 毫秒翻到下一页（最后一页后回到第一页），手指按下时暂停
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private boolean autoScrolling;
    private boolean stoppedByTouch;
    private DurationScroller scroller;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or fewer than two pages the chain ends without reposting, though
            // autoScrolling stays true; startAutoScroll posts it again.
            if (!autoScrolling || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // Example with 3 pages: 0 to 1 and 1 to 2 scroll smoothly, while 2 to 0 jumps without
            // animation.
            int next = (getCurrentItem() + 1) % adapter.getCount();
            setCurrentItem(next, next != 0);
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * 替换ViewPager的Scroller，以便调整自动翻页动画的时长
     */
    private void initScroller() {
        try {
            // Reusing ViewPager's own interpolator keeps the motion curve and changes only the
            // duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            // If reflection fails, the stock Scroller stays and setAutoScrollDurationFactor does
            // nothing.
            scroller = null;
        }
    }

    /**
     * @param interval 自动翻页的间隔，毫秒
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * @param factor 自动翻页动画时长的倍数
     */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Removing first stops repeated calls from starting parallel chains; the first page change
        // comes a full interval after each start.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // stoppedByTouch records that this gesture paused auto scroll, so only then do ACTION_UP
        // or ACTION_CANCEL resume it.
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScrolling is left as it is, so onAttachedToWindow resumes the rotation.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: factor 2 turns a 600 ms scroll into 1200 ms, for every startScroll the
            // pager makes, not only automatic ones.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
