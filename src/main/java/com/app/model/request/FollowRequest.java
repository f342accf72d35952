/*
 * Names the single user to follow; CanFollowRequest carries the same single id for the opposite
 * action.
 */
package com.app.model.request;

/**
 * 关注请求
 */
public class FollowRequest {

	private String uid; // 关注的用户id

	public FollowRequest(String uid) {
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
