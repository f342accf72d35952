/*
 * Holds the details for recovering a password by SMS: explanatory text, the number to send the
 * message to, and the message text to send, all as strings.
 */
package com.app.model.response;

/**
 * 找回密码短信
 */
public class GetPwdResponse {

	private String description; // 说明
	private String number; // 短信接收号码
	private String content; // 短信内容

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
