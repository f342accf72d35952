/*
 * Carries a do-not-disturb Q&A setting as two int codes, a question type and a question id, unlike
 * SetQARequest, which sends a type and free text.
 */
package com.app.model.request;

/**
 * 设置勿扰问答请求
 */
public class SetQAV2Request {

	private int questionType; // 问题类型
	private int questionId; // 问题id

	public SetQAV2Request(int questionType, int questionId) {
		super();
		this.questionType = questionType;
		this.questionId = questionId;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

}
