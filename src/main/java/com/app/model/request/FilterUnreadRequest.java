/*
 * Carries only a source code for filtering unread messages, and the class places no range on that
 * int.
 */
package com.app.model.request;

/**
 * 过滤未读消息请求
 */
public class FilterUnreadRequest {

	private int from; // 来源

	public FilterUnreadRequest(int from) {
		super();
		this.from = from;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

}
