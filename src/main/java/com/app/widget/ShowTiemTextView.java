/*
 * A TextView countdown. setTime stores a number of seconds, and start shows it as minutes and
 * seconds. Once per second on the main thread it then lowers the value, redraws and reports it to
 * the listener until it reaches zero. start calls stop first, so only one tick chain runs, and
 * stop or detaching cancels the pending tick.
 */
package com.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：每秒显示一次剩余时间(分:秒)，并回调剩余秒数
 */
public class ShowTiemTextView extends TextView {

    public interface RemainingTimeListener {
        /**
         * @param remainingTime 剩余秒数，&lt;=0 时倒计时结束
         */
        void onCallBack(long remainingTime);
    }

    private long remainingTime;
    private boolean running;
    private RemainingTimeListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Drops a tick that was already taken off the queue when stop ran.
            if (!running) {
                return;
            }
            remainingTime--;
            showTime();
            if (listener != null) {
                listener.onCallBack(remainingTime);
            }
            // At zero the chain ends without reposting; showTime skips values of zero or below, so
            // the text keeps 00:01 while the listener receives 0.
            if (remainingTime <= 0) {
                running = false;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ShowTiemTextView(Context context) {
        super(context);
    }

    public ShowTiemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param remainingTime 剩余秒数
     */
    public void setTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setRemainingTimeListener(RemainingTimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        running = true;
        showTime();
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void showTime() {
        if (remainingTime > 0) {
            // Example: 125 seconds shows 02:05 (125 / 60 = 2, 125 % 60 = 5).
            setText(String.format("%02d:%02d", remainingTime / 60, remainingTime % 60));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
