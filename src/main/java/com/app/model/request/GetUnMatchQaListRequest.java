/*
 * Asks for the questions the user named by uid has not answered; GetMatchQaListRequest asks for
 * the matched list instead.
 */
package com.app.model.request;

/**
 * 获取ta未回答的问答列表请求
 */
public class GetUnMatchQaListRequest {

	private String uid; // 用户id

	public GetUnMatchQaListRequest(String uid) {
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
