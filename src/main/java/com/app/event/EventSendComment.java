package com.app.event;

/**
 * 动态贴回复的话 变贴贴成功。 发送更新贴贴
 */
public class EventSendComment {

}
