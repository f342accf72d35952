package com.app.event;

/**
 * 显示或隐藏超级推荐结果
 */
public class ShowSuperRecommendResultEvent {
	//发送通知很重要但不用传值
}
