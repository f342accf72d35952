/*
 * A ListView whose header stretches when the list is pulled down at its top and animates back on
 * release, and which can also animate the header to near full screen and back. setupHeader must
 * come first. The normal height is taken once from the header's measured height, either by
 * setViewsBounds or lazily with ratio 2. All height changes go through the header's layout params.
 * While refreshing or opened, touches go straight to ListView.
 */
package com.app.widget.autoscrollviewpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 用户空间的列表：头部（图片）下拉时拉伸，松手回弹；可展开为全屏查看（openHeader/closeHeader）
 */
public class ParallaxScollListView extends ListView {

    private static final long ANIM_DURATION = 300;

    /** 顶部菜单状态，-1 表示已关闭 */
    public int menuState = -1;

    private View headerView;
    private View rootView;
    private int barHeight;
    // 头部正常高度、下拉拉伸的最大高度
    private int normalHeight;
    private int maxHeight;
    private boolean headerOpen;
    private boolean refreshing;
    private float lastY = -1;
    private ValueAnimator animator;

    public ParallaxScollListView(Context context) {
        super(context);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param header    列表头部
     * @param root      页面根布局，全屏展开时的高度参照
     * @param barHeight 状态栏高度
     */
    public void setupHeader(View header, View root, int barHeight) {
        this.headerView = header;
        this.rootView = root;
        this.barHeight = barHeight;
    }

    /**
     * 以头部当前高度为正常高度，拉伸的最大高度为其 zoomRatio 倍（不超过全屏）
     */
    public void setViewsBounds(int zoomRatio) {
        if (headerView == null) {
            return;
        }
        // normalHeight is captured only from the first positive measurement; later calls just
        // recompute maxHeight. Example: normal 400, zoomRatio 2, root 1920 and bar 60 give
        // min(800, 1860) = 800.
        if (normalHeight <= 0) {
            normalHeight = headerView.getHeight();
        }
        if (normalHeight > 0) {
            maxHeight = Math.min(normalHeight * zoomRatio, getOpenHeight());
        }
    }

    private int getOpenHeight() {
        int height = rootView != null ? rootView.getHeight() : getHeight();
        // Root height minus the status bar, but never below the normal height.
        return Math.max(height - barHeight, normalHeight);
    }

    private void ensureBounds() {
        if (normalHeight <= 0 && headerView != null) {
            // Before layout the header height is 0, so this keeps retrying until a measured height
            // exists.
            setViewsBounds(2);
        }
    }

    private int getHeaderHeight() {
        // match_parent and wrap_content are negative, so only a positive layout-param height wins
        // over the measured height.
        return headerView.getLayoutParams() != null && headerView.getLayoutParams().height > 0
                ? headerView.getLayoutParams().height : headerView.getHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
    }

    private void animateHeaderTo(int height) {
        if (headerView == null || height <= 0) {
            return;
        }
        if (animator != null) {
            // Cancelling first keeps two animators from setting the height at once; the new one
            // starts from the current height.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getHeaderHeight(), height);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 头部拉伸到最大高度
     */
    public void expandHeader() {
        ensureBounds();
        if (headerView != null && maxHeight > 0) {
            setHeaderHeight(maxHeight);
        }
    }

    /**
     * 头部全屏展开
     */
    public void openHeader() {
        ensureBounds();
        if (headerView == null || normalHeight <= 0) {
            return;
        }
        headerOpen = true;
        // Scrolling to the first row keeps the growing header on screen.
        setSelection(0);
        animateHeaderTo(getOpenHeight());
    }

    public void closeHeader() {
        headerOpen = false;
        // Before normalHeight is known this does nothing, since animateHeaderTo ignores heights of
        // zero or below.
        animateHeaderTo(normalHeight);
    }

    public boolean isHeaderOpen() {
        return headerOpen;
    }

    /**
     * 头部内容（图片）变化后重新布局
     */
    public void refreshHeader() {
        if (headerView != null) {
            headerView.requestLayout();
            headerView.invalidate();
        }
    }

    /**
     * 开始刷新数据：刷新期间不能拉伸头部
     */
    public void beginRefresh() {
        refreshing = true;
    }

    /**
     * 刷新完成，头部恢复正常高度
     */
    public void endRefresh() {
        refreshing = false;
        headerOpen = false;
        if (headerView != null && normalHeight > 0) {
            // Unlike closeHeader, this snaps back without animation.
            setHeaderHeight(normalHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView == null || refreshing || headerOpen) {
            return super.onTouchEvent(ev);
        }
        ensureBounds();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = getHeaderHeight();
                // True only when the first row is showing and the header's top is not scrolled
                // above the list.
                boolean atTop = getFirstVisiblePosition() == 0 && headerView.getTop() >= 0;
                // 在顶部下拉时拉伸头部，拉伸后上推时先恢复头部
                if (normalHeight > 0 && atTop && (deltaY > 0 || height > normalHeight)) {
                    // Finger movement is halved: a 100 px drag adds 50 px, and the result is
                    // clamped between normalHeight and maxHeight.
                    int newHeight = (int) (height + deltaY / 2);
                    newHeight = Math.max(normalHeight, Math.min(maxHeight, newHeight));
                    if (newHeight != height) {
                        setHeaderHeight(newHeight);
                        // Consuming the move only when the height changed keeps the list from
                        // scrolling at the same time; at either limit the event passes on to the
                        // list.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (normalHeight > 0 && getHeaderHeight() > normalHeight) {
                    animateHeaderTo(normalHeight);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
