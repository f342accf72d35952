/*
 * Asks for the question-and-answer items matched with the user named by uid; only that id is sent.
 */
package com.app.model.request;

/**
 * 获取与ta匹配的问答列表请求
 */
public class GetMatchQaListRequest {

	private String uid; // 用户id

	public GetMatchQaListRequest(String uid) {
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
