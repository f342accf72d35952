package com.app.event;

/**
 * 聊天设置、聊天背景通知聊天列表（在聊天界面设置聊天背景后，返回到聊天列表刷新聊天背景）
 */
public class SetChatBgEvent {
}
