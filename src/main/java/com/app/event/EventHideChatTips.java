/*
 * Carries one int type chosen by the sender, fixed at construction.
 */
package com.app.event;

/**
 * 隐藏聊天页提示
 */
public class EventHideChatTips {

    private int type;

    public EventHideChatTips(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
