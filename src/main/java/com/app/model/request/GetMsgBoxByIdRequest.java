/*
 * Looks up the mailbox for the conversation with the user named by uid, which is the only field.
 */
package com.app.model.request;

/**
 * 根据用户id获取信箱请求
 */
public class GetMsgBoxByIdRequest {

	private String uid; // 用户id

	public GetMsgBoxByIdRequest(String uid) {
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
