/*
 * Rebuilds a single horizontal row of small outlined text tags from a list of strings, and hides
 * itself when the list is null or empty.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.ShapeDrawables;
import com.yy.util.DensityUtil;

import java.util.List;

/**
 * 用户标签：一行显示若干标签
 */
public class LabelLayout extends LinearLayout {

    public LabelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(List<String> labels) {
        // Old tags are removed first, so each call replaces the row instead of appending to it.
        removeAllViews();
        if (labels == null || labels.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int color = Color.parseColor("#f25e3d");
        int ph = DensityUtil.dpToPx(6f);
        int pv = DensityUtil.dpToPx(2f);
        for (String label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setSingleLine(true);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            tv.setPadding(ph, pv, ph, pv);
            // The background comes from ShapeDrawables.createShape with white, the tag colour and
            // an 8dp value.
            tv.setBackgroundDrawable(ShapeDrawables.createShape(Color.WHITE, color, DensityUtil.dpToPx(8f)));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only a right margin, equal to the horizontal padding, separates neighbouring tags.
            lp.rightMargin = ph;
            addView(tv, lp);
        }
    }
}
