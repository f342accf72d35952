/*
 * Carries only a success flag, set at construction and never changed afterwards.
 */
package com.app.event;

/**
 * 回答问题结果
 */
public class EventSendAnser {

    private boolean success;

    public EventSendAnser(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
