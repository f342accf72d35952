/*
 * Carries one unread message count, set in the constructor and read through its getter.
 */
package com.app.event;

/**
 * 信箱未读消息数
 */
public class UpdateMsgCountEvent {

    private int msgCount;

    public UpdateMsgCountEvent(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
