package com.app.event;

/**
 * 刷新视频约会列表
 */
public class RefreshVideoPalEvent {
	//发送通知很重要但不用传值
}
