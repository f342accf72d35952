/*
 * Records that the conversation with the user named by uid has been read, one conversation per
 * request.
 */
package com.app.model.request;

/**
 * 记录消息已读请求
 */
public class RecordMsgReadRequest {

	private String uid; // 对话的用户id

	public RecordMsgReadRequest(String uid) {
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
