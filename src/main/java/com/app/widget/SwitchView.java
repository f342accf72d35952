/*
 * A hand-drawn two-state switch: a pill-shaped track, green when on and light gray when off, with
 * a white round thumb at the right or left end. A tap flips the state, redraws and then notifies
 * the listener; setSwitchStatus only redraws.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yy.util.DensityUtil;

/**
 * 开关控件：点击切换开关状态并通知监听；setSwitchStatus 只改变显示不通知
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isOpen);
    }

    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");

    private boolean isOpen;
    private OnSwitchChangeListener onSwitchChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setSwitchStatus(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public boolean getSwitchStatus() {
        return isOpen;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener receives the new value.
        setSwitchStatus(!isOpen);
        if (onSwitchChangeListener != null) {
            onSwitchChangeListener.onSwitchChanged(isOpen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 51 by 31 dp default unless the parent demands an exact size or
        // sets a smaller upper limit.
        int width = resolveSize(DensityUtil.dpToPx(51f), widthMeasureSpec);
        int height = resolveSize(DensityUtil.dpToPx(31f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        // 底色
        paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 圆形滑块
        float margin = h / 16f;
        // Example for a 31 px high view: radius 15.5 and margin 1.9375 give a thumb radius of
        // 13.5625, centred 15.5 px from the left edge when off or from the right edge when on.
        float thumbRadius = radius - margin;
        float cx = isOpen ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
