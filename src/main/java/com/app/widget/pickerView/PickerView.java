/*
 * Draws a vertical wheel of integer values from minValue to maxValue, with the selected value
 * centred between two divider lines and its neighbours above and below, optionally shown as labels
 * from displayedValues. Dragging shifts the rows by offsetY and commits a step each time the drag
 * passes half a row; a short tap on the row above or below steps once. Every such step goes
 * through changeValue, which wraps around the range and notifies the listener, while setValue
 * clamps and stays silent. The setters keep minValue no greater than maxValue, so the range always
 * holds at least one value.
 */
package com.app.widget.pickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.util.DensityUtil;

/**
 * 滚轮选择器：上下拖动或点击上下两行切换选中值，值改变时回调 ValueChangeListener
 */
public class PickerView extends View {

    public interface ValueChangeListener {
        void onValueChange(PickerView picker, int oldVal, int newVal);
    }

    // 选中行上下各显示的行数
    private static final int SIDE_ROWS = 1;

    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private boolean editTextInput = true;
    private ValueChangeListener listener;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of one row in pixels; the measured height is three rows, and every drag and tap
     * threshold is a fraction of it.
     */
    private int itemHeight;
    /**
     * Current drag shift of the drawn rows, kept within half a row of zero during a drag and reset
     * to 0 on release.
     */
    private float offsetY;
    private float lastY;
    /**
     * Where the gesture started, used on release to tell a tap from a drag.
     */
    private float downY;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        itemHeight = DensityUtil.dpToPx(40f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1f));
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum pulls the maximum and the value up with it, e.g. min 5 on a range
        // 1..3 with value 2 gives 5..5 and value 5.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        if (value < minValue) {
            value = minValue;
        }
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        invalidate();
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    /**
     * 设置选中值，不回调监听
     */
    public void setValue(int value) {
        // Clamps rather than wraps: with 1..12, setValue(15) gives 12 and setValue(0) gives 1.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * 是否允许输入框编辑；本控件只能滚动选择
     */
    public void setEditTextInput(boolean editTextInput) {
        this.editTextInput = editTextInput;
    }

    public void setOnValueChangedListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 上一个/下一个值
     *
     * @param increment true 下一个，false 上一个
     */
    public void changeValueByOne(boolean increment) {
        changeValue(increment ? value + 1 : value - 1);
    }

    private void changeValue(int newValue) {
        // count is the size of the range, at least 1 given the setters; the wrap below adds count
        // so Java's negative remainder turns positive. With 1..12, 0 gives ((-1 % 12) + 12) % 12 =
        // 11, so 12, and 13 gives 1.
        int count = maxValue - minValue + 1;
        if (count <= 0) {
            return;
        }
        // 循环滚动
        newValue = minValue + ((newValue - minValue) % count + count) % count;
        if (newValue == value) {
            return;
        }
        int oldValue = value;
        value = newValue;
        invalidate();
        if (listener != null) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }

    private String getText(int v) {
        int count = maxValue - minValue + 1;
        // Same wrap as changeValue, so onDraw can ask for value ± 2 at either end of the range.
        // With no labels the number itself is shown, and an index past the label array yields an
        // empty string.
        v = minValue + ((v - minValue) % count + count) % count;
        int index = v - minValue;
        if (displayedValues == null) {
            return String.valueOf(v);
        }
        return index >= 0 && index < displayedValues.length ? displayedValues[index] : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(DensityUtil.dpToPx(80f), widthMeasureSpec);
        // Asks for three rows (SIDE_ROWS above and below the selected one) and an 80dp width
        // unless the parent imposes a size.
        int height = resolveSize(itemHeight * (SIDE_ROWS * 2 + 1), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxValue < minValue) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
        // Draws one extra row beyond SIDE_ROWS on each side so a row sliding in during a drag is
        // already painted; i == 0 keeps the selected style whatever offsetY is.
        for (int i = -SIDE_ROWS - 1; i <= SIDE_ROWS + 1; i++) {
            float y = centerY + i * itemHeight + offsetY;
            boolean selected = i == 0;
            textPaint.setTextSize(DensityUtil.dpToPx(selected ? 18f : 15f));
            textPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's vertical middle on y.
            canvas.drawText(getText(value + i), centerX, y - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each half row of drag commits one step and shifts the rows back a full row so
                // the text stays under the finger. With 40px rows, 25px down gives offset -15 and
                // the previous value.
                offsetY += event.getY() - lastY;
                lastY = event.getY();
                // 向下拖动显示上一个值，向上拖动显示下一个值
                while (offsetY > itemHeight / 2f) {
                    offsetY -= itemHeight;
                    changeValue(value - 1);
                }
                while (offsetY < -itemHeight / 2f) {
                    offsetY += itemHeight;
                    changeValue(value + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps the rows back to rest on the selected value.
                offsetY = 0;
                // A release within a quarter row of the press counts as a tap, measured from the
                // view's centre. A tap more than half a row below the centre selects the next
                // value, and one above it selects the previous value.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    // 点击上下两行
                    float dy = event.getY() - getHeight() / 2f;
                    if (dy > itemHeight / 2f) {
                        changeValueByOne(true);
                    } else if (dy < -itemHeight / 2f) {
                        changeValueByOne(false);
                    }
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
