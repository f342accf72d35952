/*
 * Builds a clickable row in code from a label on the left, a right-aligned single-line value
 * filling the middle, and a trailing arrow. setLabelAndValue fills both texts, and getValue reads
 * back whatever the value view currently shows.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.util.DensityUtil;

/**
 * 资料项：左边名称，右边值和箭头，点击由调用方处理
 */
public class InfomationItemView extends LinearLayout {

    private TextView labelView;
    private TextView valueView;

    public InfomationItemView(Context context) {
        super(context);
        initViews();
    }

    public InfomationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(15f);
        setPadding(padding, padding, padding, padding);
        // Makes the row itself clickable, so a listener set by the caller receives taps anywhere
        // in it.
        setClickable(true);

        labelView = new TextView(getContext());
        labelView.setTextColor(Color.parseColor("#333333"));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = new TextView(getContext());
        valueView.setTextColor(Color.parseColor("#999999"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        valueView.setGravity(Gravity.RIGHT);
        valueView.setSingleLine(true);
        // Zero width with weight 1 gives the value all the space left after the label and arrow,
        // so a long value is cut to one line instead of pushing the arrow out.
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView arrowView = new TextView(getContext());
        arrowView.setText(" >");
        arrowView.setTextColor(Color.parseColor("#999999"));
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabelAndValue(String label, String value) {
        labelView.setText(label);
        valueView.setText(value);
    }

    /**
     * Returns the displayed text, which is an empty string if nothing has been set.
     */
    public String getValue() {
        return valueView.getText().toString();
    }
}
