/*
 * Fetches the details of one question for a user, pairing the string user id with the int question
 * id.
 */
package com.app.model.request;

/**
 * 获取问答详情请求
 */
public class QaDetailRequest {

	private String uid; // 用户id
	private int questionId; // 问题id

	public QaDetailRequest(String uid, int questionId) {
		super();
		this.uid = uid;
		this.questionId = questionId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

}
