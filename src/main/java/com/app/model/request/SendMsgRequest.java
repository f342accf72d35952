/*
 * Carries the receiver's user id, the message text, the id of the message being replied to and a
 * numeric message type for a send-message request.
 */
package com.app.model.request;

/**
 * 发送消息请求
 */
public class SendMsgRequest {

	private String uid; // 接收消息的用户id
	private String content; // 消息内容
	private String replyId; // 回复的消息id
	private int type; // 消息类型

	/**
	 * This form leaves type at the int default of 0, so callers that need another type use the
	 * four-argument constructor or setType.
	 */
	public SendMsgRequest(String uid, String content, String replyId) {
		super();
		this.uid = uid;
		this.content = content;
		this.replyId = replyId;
	}

	public SendMsgRequest(String uid, String content, String replyId, int type) {
		super();
		this.uid = uid;
		this.content = content;
		this.replyId = replyId;
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
