package com.app.event;

/**
 * 发送手写信
 */
public class EventSendHandwritingLetter {
	//发送通知很重要但不用传值
}
