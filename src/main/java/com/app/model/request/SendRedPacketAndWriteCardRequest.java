/*
 * Holds the user id for a red-packet-and-letter request; setUid can replace it after construction.
 */
package com.app.model.request;

/**
 * 发红包写信请求
 */
public class SendRedPacketAndWriteCardRequest {

	private String uid; // 用户id

	public SendRedPacketAndWriteCardRequest(String uid) {
		super();
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
