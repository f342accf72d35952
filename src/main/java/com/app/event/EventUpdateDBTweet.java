package com.app.event;

/**
 * 新贴贴之后 （假数据数据库中 更新
 */
public class EventUpdateDBTweet {
	//发送通知很重要但不用传值
}
