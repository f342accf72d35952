package com.app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.AppResources;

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
        view = View.inflate(context, AppResources.LayoutRes.message_content_distance_layout, null);
        distanceText = (TextView) view.findViewById(AppResources.IdRes.tv_distance);
    }

    /**
     * 设置距离
     */
    public View setDistance(String distance) {
        distanceText.setText(distance);
        return view;
    }
}
