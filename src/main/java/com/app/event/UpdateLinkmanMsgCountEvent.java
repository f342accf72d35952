/*
 * Carries a single unread count, fixed at construction and read through getMsgCount.
 */
package com.app.event;

/**
 * 联系人未读消息数
 */
public class UpdateLinkmanMsgCountEvent {

    private int msgCount;

    public UpdateLinkmanMsgCountEvent(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
