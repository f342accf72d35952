/*
 * In-memory record of a chat invitation: user ID, time as a String, a count and a chat ID. It has
 * no table annotation and is not Serializable.
 */
package com.app.model;

public class CallChatRecord {
	private String uid;// 用户标识
	private String callChatTime;// 邀请聊天时间
	private int callChatCount;
	private String callChatId;// 聊天 ID

	public String getCallChatId() {
		return callChatId;
	}

	public void setCallChatId(String callChatId) {
		this.callChatId = callChatId;
	}

	

	/**
	 * Arguments follow field order: uid, time, count, chat ID. The no-argument form leaves the
	 * count at 0 and the Strings null.
	 */
	public CallChatRecord(String uid, String callChatTime, int callChatCount,
			String callChatId) {
		super();
		this.uid = uid;
		this.callChatTime = callChatTime;
		this.callChatCount = callChatCount;
		this.callChatId = callChatId;
	}

	public CallChatRecord() {
		super();
	}

	public int getCallChatCount() {
		return callChatCount;
	}

	public void setCallChatCount(int callChatCount) {
		this.callChatCount = callChatCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCallChatTime() {
		return callChatTime;
	}

	public void setCallChatTime(String callChatTime) {
		this.callChatTime = callChatTime;
	}
}
