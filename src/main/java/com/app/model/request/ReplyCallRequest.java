/*
 * Answers a greeting from the user named by uid; no message text is included.
 */
package com.app.model.request;

/**
 * 回应招呼请求
 */
public class ReplyCallRequest {

	private String uid; // 用户id

	public ReplyCallRequest(String uid) {
		super();
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
