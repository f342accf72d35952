/*
 * Shows a video chat payment page in a web view. The page URL comes from the launching intent's
 * "url" extra. If the intent also carries a non-empty "tag", a hint built from a string resource
 * and a "remainingTime" extra (45 if absent) is filled in and shown. A flag records when the page
 * has finished loading.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.R;
import com.yy.util.strings.StringUtils;

import java.util.Arrays;

/**
 * 视频聊天付款界面
 */
public final class SmallVideoPalPayActivity extends WebViewActivity {
    /**
     * Looked up in onCreate; it stays null when the layout has no view with id_video_pay_hint, and
     * every use checks for that.
     */
    private TextView hint;

    /** 是否代表h5页面加载结束 */
    private boolean mWebPageFinished;


    public final TextView getHint() {
        return hint;
    }

    public final void setHint(TextView hint) {
        this.hint = hint;
    }

    @Override
    public String getUrl() {
        String url = this.getIntent().getStringExtra("url");
        // This check throws if the "url" extra is missing, so any intent that opens this screen
        // must carry it.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(url, "intent.getStringExtra(KeyConstants.KEY_URL)");
        return url;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hint = (TextView) this.findViewById(R.id.id_video_pay_hint);
        if (this.getIntent() != null) {
            String tag = this.getIntent().getStringExtra("tag");
            int remainingTime = this.getIntent().getIntExtra("remainingTime", 45);
            // With no tag, the hint is neither filled in nor made visible, so it keeps the
            // visibility set in the layout.
            if (!StringUtils.isEmpty(tag) && this.hint != null) {
                TextView hintView = this.hint;
                if (hintView != null) {
                    String format = this.getString(R.string.str_continue_buy_hint);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.str_continue_buy_hint)");
                    Object[] args = new Object[] { remainingTime};
                    // Inserts remainingTime into the resource string; with no extra, 45 is what
                    // appears.
                    String text = String.format(format, Arrays.copyOf(args, args.length));
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
                    hintView.setText(text);
                }

                hintView = this.hint;
                if (hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        super.onWebPageFinished(view, url);
        // The flag is set only after the superclass has handled the finished page.
        this.mWebPageFinished = true;
    }

}
