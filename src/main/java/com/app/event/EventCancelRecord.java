package com.app.event;

/**
 * 取消录音
 */
public class EventCancelRecord {
	//发送通知很重要但不用传值
}
