/*
 * Carries one int type, set at construction, with no setter to change it.
 */
package com.app.event;

/**
 * 发布动态成功(type: 话题类型)
 */
public class EventSendTweet {

    private int type;

    public EventSendTweet(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
