/*
 * Result of setDisturbState: a success flag and a message, plus a field typed as the request
 * class. A handler can read the request settings back next to the outcome; nothing here fills that
 * field in.
 */
package com.app.model.response;

import com.app.model.request.SetDisturbStateRequest;

/**
 * 设置勿扰状态
 */
public class SetDisturbStateResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private SetDisturbStateRequest request; // 对应的请求

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public SetDisturbStateRequest getRequest() {
		return request;
	}

	public void setRequest(SetDisturbStateRequest request) {
		this.request = request;
	}

}
