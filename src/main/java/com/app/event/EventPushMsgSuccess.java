/*
 * Wraps one uid string, assigned in the constructor with no setter.
 */
package com.app.event;

/**
 * 推送来的新消息已保存
 */
public class EventPushMsgSuccess {

    private String uid;

    public EventPushMsgSuccess(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
