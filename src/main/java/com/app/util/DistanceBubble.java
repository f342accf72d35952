/*
 * Inflates a distance row once and returns that same view from each setDistance call, so calling
 * it again rewrites the text of the view already returned.
 */
package com.app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.R;

/**
 * 点距
 */
public class DistanceBubble {
    private View view;
    private TextView distanceText;

    /**
     * 创建
     */
    public DistanceBubble(Context context) {
        view = View.inflate(context, R.layout.message_content_distance_layout, null);
        distanceText = (TextView) view.findViewById(R.id.tv_distance);
    }

    /**
     * 设置距离
     */
    public View setDistance(String distance) {
        distanceText.setText(distance);
        return view;
    }
}
