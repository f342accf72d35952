/*
 * Carries the greeting text a user sets, passed in through the constructor.
 */
package com.app.model.request;

/**
 * 设置打招呼语请求
 */
public class SetSayHelloRequest {

	private String text; // 打招呼语

	public SetSayHelloRequest(String text) {
		super();
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
