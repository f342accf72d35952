/*
 * Carries a do-not-disturb Q&A setting as two strings, a question type and the question text, both
 * set by the constructor.
 */
package com.app.model.request;

/**
 * 设置勿扰问答请求
 */
public class SetQARequest {

	private String type; // 问题类型
	private String content; // 问题内容

	public SetQARequest(String type, String content) {
		super();
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
