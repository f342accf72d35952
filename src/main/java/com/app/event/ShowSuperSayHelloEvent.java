package com.app.event;

/**
 * 显示或隐藏超级打招呼
 */
public class ShowSuperSayHelloEvent {
	//很重要但不用传值
}
