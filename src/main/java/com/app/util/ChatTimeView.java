/*
 * Builds, in code, a centered timestamp label for the chat list: white 10sp text on the chat-time
 * background, inside a row as wide as the list.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

/**
 * 会话时间气泡
 */
public class ChatTimeView {
    /**
     * 创建时间气泡
     */
    public static View createTimeBubble(Context context, String text) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not density-scaled.
        linearLayout.setPadding(40, 20, 40, 30);
        // AbsListView params let the row be returned as a list adapter item; width fills the list
        // and height wraps the label.
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.message_chat_time_bg);
        textView.setPadding(8, 8, 8, 8);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearLayout.addView(textView);
        return linearLayout;
    }
}
