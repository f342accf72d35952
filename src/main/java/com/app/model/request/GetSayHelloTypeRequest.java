/*
 * Asks which greeting method applies to the user named by uid, and carries nothing else.
 */
package com.app.model.request;

/**
 * 获取打招呼方式请求
 */
public class GetSayHelloTypeRequest {

	private String uid; // 用户id

	public GetSayHelloTypeRequest(String uid) {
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
