/*
 * Carries one question and its answer as plain strings for setting a helper question; the
 * constructor sets both, and setters can replace them.
 */
package com.app.model.request;

/**
 * 设置助手问题请求
 */
public class SetHelperQuestionRequest {

	private String question; // 问题
	private String answer; // 答案

	public SetHelperQuestionRequest(String question, String answer) {
		super();
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
