/*
 * Carries one user id for a request; the constructor sets it and setUid may replace it.
 */
package com.app.model.request;

/**
 * 挂断后发送标签消息请求
 */
public class SendLabelHangUpMsgRequest {

	private String uid; // 用户id

	public SendLabelHangUpMsgRequest(String uid) {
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
