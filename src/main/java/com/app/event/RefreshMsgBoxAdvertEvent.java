package com.app.event;

/**
 * 刷新消息箱广告推荐
 */
public class RefreshMsgBoxAdvertEvent {
    //很重要但不用传值
}
