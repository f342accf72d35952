package com.app.event;

/**
 * 隐藏键盘
 */
public class EventHiddenSoftInput {
    //发送通知很重要但不用传值
    public EventHiddenSoftInput() {
    }
}
