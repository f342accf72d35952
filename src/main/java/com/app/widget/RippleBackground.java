/*
 * RelativeLayout that draws three expanding, fading filled circles behind its children.
 * startRippleAnimation runs an endlessly repeating linear ValueAnimator from 0 to 1 over 3000 ms;
 * its updates store progress and invalidate the view. onDraw reads progress to place each ring.
 * stopRippleAnimation, also called on detach, cancels and drops the animator so that onDraw draws
 * nothing.
 */
package com.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * 雷达扫描的水波纹背景：从中心向外扩散的圆环
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 3000;

    private Paint paint;
    private ValueAnimator animator;
    private float progress;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Layouts skip onDraw by default; without this no rings would be drawn.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff0d9b"));
    }

    public void startRippleAnimation() {
        // Prevents stacking a second endless animator on top of a running one.
        if (isRippleAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Rings are offset from each other by a third of the cycle. Example: progress 0.5
            // gives p values of 0.5, 0.833 and 0.167. With a 200x100 view maxRadius is 50, so the
            // radii are 25, 41.7 and 8.3 and the alphas 40, 13 and 66; each ring fades as it
            // grows.
            float p = (progress + (float) i / RIPPLE_COUNT) % 1f;
            paint.setAlpha((int) (80 * (1f - p)));
            canvas.drawCircle(cx, cy, maxRadius * p, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so that it does not keep invalidating a detached view.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
