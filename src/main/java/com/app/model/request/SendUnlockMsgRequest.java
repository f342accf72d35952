/*
 * Carries an unlock message: the receiving user id, numeric type and source codes, the message
 * text and, optionally, a question id.
 */
package com.app.model.request;

/**
 * 发送解锁消息请求
 */
public class SendUnlockMsgRequest {

	private String uid; // 接收消息的用户id
	private int type; // 类型
	private int src; // 来源
	private String content; // 消息内容
	private int questionId; // 问题id

	/**
	 * This form leaves questionId at the int default of 0; use the five-argument constructor or
	 * setQuestionId when the message relates to a question.
	 */
	public SendUnlockMsgRequest(String uid, int type, int src, String content) {
		super();
		this.uid = uid;
		this.type = type;
		this.src = src;
		this.content = content;
	}

	public SendUnlockMsgRequest(String uid, int type, int src, String content, int questionId) {
		super();
		this.uid = uid;
		this.type = type;
		this.src = src;
		this.content = content;
		this.questionId = questionId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSrc() {
		return src;
	}

	public void setSrc(int src) {
		this.src = src;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

}
