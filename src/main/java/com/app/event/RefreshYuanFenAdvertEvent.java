package com.app.event;

/**
 * 刷新缘分广告推荐
 */
public class RefreshYuanFenAdvertEvent {
	//很重要但不用传值
}
