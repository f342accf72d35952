package com.app.widget.expandabletextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开/收起的文本：超过 MAX_COLLAPSED_LINES 行时收起并显示“全文”，点击切换；
 * 展开状态按列表位置保存在调用方的 SparseBooleanArray 中。
 * 文本中的链接（&lt;a href="话题id"&gt;）点击时回调 OnSpanClickListener
 */
public class ExpandableTextView extends LinearLayout {

    public interface OnSpanClickListener {
        void onClick(String id);
    }

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView contentView;
    private TextView toggleView;
    private OnSpanClickListener spanClickListener;
    private SparseBooleanArray collapsedStatus;
    private int position;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        initViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        contentView = new TextView(getContext());
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(getContext());
        toggleView.setTextColor(Color.parseColor("#5b7ca9"));
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        toggleView.setVisibility(View.GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                if (collapsedStatus != null) {
                    collapsedStatus.put(position, collapsed);
                }
                applyState();
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSpanClicklistener(OnSpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    /**
     * 显示全部文字，不收起
     */
    public void setText(CharSequence text) {
        collapsedStatus = null;
        toggleView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * @param text           文字
     * @param collapsedStatus 各位置的收起状态
     * @param position       在列表中的位置
     */
    public void setExpandableText(String text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        this.collapsed = collapsedStatus.get(position, true);
        toggleView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(buildText(text));
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                applyState();
            }
        });
    }

    private void applyState() {
        if (collapsedStatus == null) {
            return;
        }
        int width = contentView.getWidth() > 0 ? contentView.getWidth() : getWidth();
        if (width <= 0) {
            return;
        }
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (contentView.getLineCount() <= MAX_COLLAPSED_LINES) {
            toggleView.setVisibility(View.GONE);
            return;
        }
        toggleView.setVisibility(View.VISIBLE);
        if (collapsed) {
            contentView.setMaxLines(MAX_COLLAPSED_LINES);
            toggleView.setText("全文");
        } else {
            toggleView.setText("收起");
        }
    }

    /**
     * 把文字中的链接换成点击回调
     */
    private CharSequence buildText(String text) {
        Spanned spanned = Html.fromHtml(text);
        URLSpan[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
        if (urls.length == 0) {
            contentView.setMovementMethod(null);
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan url : urls) {
            final String id = url.getURL();
            int start = builder.getSpanStart(url);
            int end = builder.getSpanEnd(url);
            builder.removeSpan(url);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (spanClickListener != null) {
                        spanClickListener.onClick(id);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return builder;
    }
}
