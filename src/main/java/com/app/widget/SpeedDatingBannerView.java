/*
 * A banner that counts down once show is called. Each second it lowers the remaining seconds, adds
 * step to the shown recommendation count every jumpTime seconds (capped at upLimit), and hides
 * itself when the countdown reaches zero.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.app.model.SpeedDatingConfig;
import com.yy.util.DensityUtil;

/**
 * 一键速配后的加速推荐横幅：每隔 jumpTime 秒推荐人数增加 step（不超过 upLimit），
 * 倒计时 countDownTime 秒后隐藏
 */
public class SpeedDatingBannerView extends TextView {

    private SpeedDatingConfig config;
    private int remainingSeconds;
    private int elapsedSeconds;
    private int recommendCount;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            elapsedSeconds++;
            // Example: countDownTime 10, jumpTime 3, step 5, upLimit 12 starts at 5. The count is
            // 10 after 3 seconds and 15, capped to 12, after 6. The banner hides on the tenth
            // tick. A jumpTime of zero or below freezes the count; an upLimit of zero or below
            // removes the cap.
            if (config.getJumpTime() > 0 && elapsedSeconds % config.getJumpTime() == 0) {
                recommendCount += config.getStep();
                if (config.getUpLimit() > 0 && recommendCount > config.getUpLimit()) {
                    recommendCount = config.getUpLimit();
                }
            }
            if (remainingSeconds <= 0) {
                setVisibility(GONE);
                return;
            }
            updateText();
            handler.postDelayed(this, 1000);
        }
    };

    public SpeedDatingBannerView(Context context) {
        super(context);
        init();
    }

    public SpeedDatingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        setBackgroundColor(Color.parseColor("#ccff6347"));
        int padding = DensityUtil.dpToPx(8f);
        setPadding(padding, padding, padding, padding);
    }

    public void show(SpeedDatingConfig config) {
        // Removing a pending tick first lets a repeated show restart cleanly; a null config or a
        // non-positive countdown just hides the banner.
        handler.removeCallbacks(tick);
        if (config == null || config.getCountDownTime() <= 0) {
            setVisibility(GONE);
            return;
        }
        this.config = config;
        remainingSeconds = config.getCountDownTime();
        elapsedSeconds = 0;
        recommendCount = config.getStep();
        updateText();
        setVisibility(VISIBLE);
        handler.postDelayed(tick, 1000);
    }

    private void updateText() {
        setText("加速推荐中，已推荐给" + recommendCount + "位异性（" + remainingSeconds + "秒）");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing reposts the tick on reattach; only a new show restarts it.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
