package com.app.event;

/**
 * 聊天设置、关闭聊天置顶通知聊天列表
 */
public class SetChatEvent {
}
