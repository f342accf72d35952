/*
 * Builds a hidden clickable row with a text and a trailing arrow. bindWithdraw shows the row with
 * the given button text and makes a tap open the withdraw URL through the host's
 * showWebViewActivity. It hides the row when either the text or the URL is empty.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.YYBaseActivity;
import com.yy.util.DensityUtil;

/**
 * 我的空间的提现入口：显示服务端给的按钮文案，点击打开提现页面
 */
public class WithDrawLayout extends LinearLayout {

    private TextView textView;

    public WithDrawLayout(Context context) {
        super(context);
        initViews();
    }

    public WithDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        int padding = DensityUtil.dpToPx(15f);
        setPadding(padding, padding, padding, padding);
        textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        // Weight 1 with zero width lets the text take all the space left of the arrow.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView arrowView = new TextView(getContext());
        arrowView.setText(">");
        arrowView.setTextColor(Color.parseColor("#999999"));
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param btnMsg 按钮文案，为空时不显示
     * @param url    提现页面地址
     */
    public void bindWithdraw(final String btnMsg, final String url) {
        // Both values are required; if either is empty the row is hidden, and any click listener
        // from an earlier bind stays set.
        if (TextUtils.isEmpty(btnMsg) || TextUtils.isEmpty(url)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        textView.setText(btnMsg);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only when the view's context is a YYBaseActivity; with any other context
                // the tap does nothing.
                if (getContext() instanceof YYBaseActivity) {
                    ((YYBaseActivity) getContext()).showWebViewActivity(url, btnMsg);
                }
            }
        });
    }
}
