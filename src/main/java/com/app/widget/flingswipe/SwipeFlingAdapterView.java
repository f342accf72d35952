package com.app.widget.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 卡片堆叠、左右滑走的列表：最上面一张是 adapter 的第0项，
 * 拖动超过边界后滑出并回调 FlingListener.removeFirstObjectInAdapter，由调用方移除数据；点击回调 OnItemClickListener
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    public interface FlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float x, float y, float centerX, float centerY, float cardX, float cardRotation,
                      float horizontalBoundary);
    }

    public interface OnSwipeFlingAnimationListener {
        void onSwipeFlingAnimationStart(com.nineoldandroids.animation.Animator animator);

        void onSwipeFlingAnimationEnd(com.nineoldandroids.animation.Animator animator);

        void onSwipeFlingAnimationStart(Animator animator);

        void onSwipeFlingAnimationEnd(Animator animator);
    }

    // 同时显示的卡片数
    private static final int MAX_VISIBLE = 3;
    // 剩余几张时通知即将为空
    private static final int MIN_ADAPTER_STACK = 2;
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };
    private boolean dataChanged;
    private OnItemClickListener onItemClickListener;
    private FlingListener flingListener;
    private OnSwipeFlingAnimationListener animationListener;

    private View topCard;
    private boolean flinging;
    private float downX, downY;
    private int touchSlop;

    public SwipeFlingAdapterView(Context context) {
        super(context);
        init();
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnSwipeFlingAnimationListener(OnSwipeFlingAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged && !flinging) {
            dataChanged = false;
            removeAllViewsInLayout();
            topCard = null;
            int count = Math.min(adapter.getCount(), MAX_VISIBLE);
            // 从下往上添加，第0项在最上层
            for (int i = count - 1; i >= 0; i--) {
                View child = adapter.getView(i, null, this);
                addCard(child);
                if (i == 0) {
                    topCard = child;
                }
            }
            if (flingListener != null && adapter.getCount() <= MIN_ADAPTER_STACK) {
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            layoutCard(getChildAt(i));
        }
    }

    private void addCard(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, -1, lp, true);
    }

    private void layoutCard(View child) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height);
        child.measure(widthSpec, heightSpec);
        int childLeft = getPaddingLeft() + (width - child.getMeasuredWidth()) / 2;
        int childTop = getPaddingTop();
        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                childTop + child.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return topCard != null && !flinging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || flinging) {
            return false;
        }
        float boundary = getWidth() / 4f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                float rotation = MAX_ROTATION * dx / getWidth();
                topCard.setTranslationX(dx);
                topCard.setTranslationY(dy);
                topCard.setRotation(rotation);
                if (flingListener != null) {
                    flingListener.onScroll(event.getX(), event.getY(),
                            topCard.getLeft() + dx + topCard.getWidth() / 2f,
                            topCard.getTop() + dy + topCard.getHeight() / 2f,
                            dx, rotation, boundary);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    resetCard();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(event, topCard, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > boundary) {
                    flingOut(dx < 0);
                } else {
                    resetCard();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void resetCard() {
        topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
    }

    /**
     * 把最上面的卡片滑出
     */
    private void flingOut(final boolean left) {
        flinging = true;
        final View card = topCard;
        final Object dataObject = adapter.getItem(0);
        float exitX = left ? -getWidth() - card.getWidth() : getWidth() + card.getWidth();
        card.animate().translationX(exitX).rotation(left ? -MAX_ROTATION : MAX_ROTATION).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (animationListener != null) {
                            animationListener.onSwipeFlingAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        card.animate().setListener(null);
                        flinging = false;
                        topCard = null;
                        dataChanged = true;
                        if (flingListener != null) {
                            if (left) {
                                flingListener.onLeftCardExit(dataObject);
                            } else {
                                flingListener.onRightCardExit(dataObject);
                            }
                            flingListener.removeFirstObjectInAdapter();
                        }
                        if (animationListener != null) {
                            animationListener.onSwipeFlingAnimationEnd(animation);
                        }
                        requestLayout();
                    }
                });
    }
}
