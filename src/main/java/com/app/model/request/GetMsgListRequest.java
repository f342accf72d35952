/*
 * Fetches the messages exchanged with one user, starting from a given message id, and can ask for
 * them to be unlocked.
 */
package com.app.model.request;

/**
 * 获取消息列表请求
 */
public class GetMsgListRequest {

	/**
	 * 1 asks for an unlock and 0 does not; any other int is stored unchanged.
	 */
	private int unlock; // 是否解锁消息 1是 0否
	private String uid; // 对话的用户id
	private String lastMsgId; // 最后一条消息id

	public GetMsgListRequest(int unlock, String uid, String lastMsgId) {
		super();
		this.unlock = unlock;
		this.uid = uid;
		this.lastMsgId = lastMsgId;
	}

	public int getUnlock() {
		return unlock;
	}

	public void setUnlock(int unlock) {
		this.unlock = unlock;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(String lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

}
