package com.app.event;

/**
 * 更新贴贴和有缘人新动靠通知我的小红点显示
 */
public class UpdateNewThingRedDotEvent {
	//发送通知很重要但不用传值
}
