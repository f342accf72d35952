/*
 * Carries one letter for many recipients: all user ids travel in a single string field, which the
 * caller must already have serialized, plus the letter text.
 */
package com.app.model.request;

/**
 * 群发写信请求
 */
public class SpWriteMsgRequest {

	private String uids; // 用户id列表(json)
	private String content; // 信件内容

	public SpWriteMsgRequest(String uids, String content) {
		super();
		this.uids = uids;
		this.content = content;
	}

	public String getUids() {
		return uids;
	}

	public void setUids(String uids) {
		this.uids = uids;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
