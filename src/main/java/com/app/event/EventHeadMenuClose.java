package com.app.event;

/**
 * 关闭首页最上层浮动按钮
 */
public class EventHeadMenuClose {
	//发送通知很重要但不用传值
}
