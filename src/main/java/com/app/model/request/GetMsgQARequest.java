/*
 * Fetches the question-and-answer content shared with the user named by uid in a conversation.
 */
package com.app.model.request;

/**
 * 获取消息问答请求
 */
public class GetMsgQARequest {

	private String uid; // 对话的用户id

	public GetMsgQARequest(String uid) {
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
