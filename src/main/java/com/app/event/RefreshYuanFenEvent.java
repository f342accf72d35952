package com.app.event;

/**
 * 刷新缘分列表
 */
public class RefreshYuanFenEvent {
    //发送通知很重要但不用传值
    public RefreshYuanFenEvent(){

    }
}
