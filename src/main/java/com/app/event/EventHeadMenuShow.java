package com.app.event;

/**
 * 显示首页最上层浮动按钮
 */
public class EventHeadMenuShow {
	//发送通知很重要但不用传值
}
