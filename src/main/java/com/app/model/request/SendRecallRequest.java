/*
 * Carries one user id for a recall request, set in the constructor.
 */
package com.app.model.request;

/**
 * 发送召回请求
 */
public class SendRecallRequest {

	private String uid; // 用户id

	public SendRecallRequest(String uid) {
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
