/*
 * Carries one new-reply count, set in the constructor and read through its getter.
 */
package com.app.event;

/**
 * 新回复数
 */
public class UpdateNewReplyCountEvent {

    private int msgCount;

    public UpdateNewReplyCountEvent(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
