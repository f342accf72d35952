/*
 * Carries a question id, the chosen answer id and the asking user's id for an answer request; the
 * constructor sets all three, and each has a getter and setter.
 */
package com.app.model.request;

/**
 * 回答问题请求
 */
public class SendQaAnswerRequest {

	private int questionId; // 问题id
	private int answerId; // 答案id
	private String uid; // 提问的用户id

	public SendQaAnswerRequest(int questionId, int answerId, String uid) {
		super();
		this.questionId = questionId;
		this.answerId = answerId;
		this.uid = uid;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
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

}
