/*
 * Shows a title line and a content line for a RecallTopic, both built in code. The view is shown
 * only when the topic has at least one non-empty text, and each empty line is hidden on its own.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.RecallTopic;
import com.yy.util.DensityUtil;

/**
 * 信箱顶部的召回话题：有话题时显示标题和内容，没有时隐藏
 */
public class RecallTopicView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;

    public RecallTopicView(Context context) {
        super(context);
        initViews();
    }

    public RecallTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int padding = DensityUtil.dpToPx(10f);
        setPadding(padding, padding, padding, padding);
        // Hidden until setRecallTopic gets a topic with text, so an unbound view takes no space.
        setVisibility(GONE);

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(getContext());
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRecallTopic(RecallTopic topic) {
        // A null topic, or one with both texts empty, hides the whole view and leaves the old
        // texts in place.
        if (topic == null || (TextUtils.isEmpty(topic.getTitle()) && TextUtils.isEmpty(topic.getContent()))) {
            setVisibility(GONE);
            return;
        }
        titleView.setText(topic.getTitle());
        // Each line is hidden on its own, so a topic with only content shows no blank gap for the
        // title.
        titleView.setVisibility(TextUtils.isEmpty(topic.getTitle()) ? GONE : VISIBLE);
        contentView.setText(topic.getContent());
        contentView.setVisibility(TextUtils.isEmpty(topic.getContent()) ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }
}
