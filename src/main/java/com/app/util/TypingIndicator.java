/*
 * Shows "对方正在输入..." as the chat action-bar title and restores a caller-given title after 3
 * seconds; handler message 10 restores it, and message 20 re-shows the hint and re-arms the timer.
 */
package com.app.util;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.app.R;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 键盘输入指示器
 */
public class TypingIndicator {
    private ActionBarFragment actionBar;
    private String pendingMessage;
    /**
     * Created without a Looper, so it binds to the constructing thread's looper; that thread must
     * have one.
     */
    private Handler typingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                actionBar.setTitle(pendingMessage);
            } else if (msg.what == 20) {
                actionBar.setTitle("对方正在输入...");
                typingHandler.sendEmptyMessageDelayed(10, 3000);
            }
        }
    };

    public TypingIndicator(FragmentActivity activity) {
        actionBar = (ActionBarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.message_chat_list_action_bar_fragment);
    }

    /**
     * 显示键盘输入指示
     */
    public void showTypingStatus(String msg) {
        if (actionBar != null) {
            pendingMessage = msg;
            actionBar.setTitle("对方正在输入...");
            // Clearing both codes restarts the window, so each call shows the hint for a full 3
            // seconds from now.
            typingHandler.removeMessages(10);
            typingHandler.removeMessages(20);
            typingHandler.sendEmptyMessageDelayed(10, 3000);
        }
    }

}
