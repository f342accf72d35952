/*
 * Holds the id of the user to put on the block list; CancelBlackListRequest undoes it with the
 * same field.
 */
package com.app.model.request;

/**
 * 拉黑请求
 */
public class DragBlackListRequest {

	private String uid; // 用户id

	public DragBlackListRequest(String uid) {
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
