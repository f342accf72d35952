/*
 * Holds the id of the user to remove from the block list; DragBlackListRequest carries the same
 * field to add one.
 */
package com.app.model.request;

/**
 * 取消拉黑请求
 */
public class CancelBlackListRequest {

	private String uid; // 用户id

	public CancelBlackListRequest(String uid) {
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
