/*
 * Carries one answer to a registration question: a tag string, the chosen answer id, the user id,
 * and page, the number of the question being answered. The only constructor sets all four values
 * together, and the two int fields take whatever the caller passes with no range check.
 */
package com.app.model.request;

/**
 * 回答注册问答请求
 */
public class SendRegQaAnswerRequest {

	private String tag; // 标签
	private int answerId; // 答案id
	private String uid; // 用户id
	private int page; // 第几题

	public SendRegQaAnswerRequest(String tag, int answerId, String uid, int page) {
		super();
		this.tag = tag;
		this.answerId = answerId;
		this.uid = uid;
		this.page = page;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getAnswerId() {
		return answerId;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
