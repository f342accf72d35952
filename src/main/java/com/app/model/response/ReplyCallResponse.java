/*
 * Result of replyCall: a success flag, a message to show and the reply text. The int flag reads 0
 * when unset, which is the same value as failure.
 */
package com.app.model.response;

/**
 * 回应招呼
 */
public class ReplyCallResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private String content; // 回应内容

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
