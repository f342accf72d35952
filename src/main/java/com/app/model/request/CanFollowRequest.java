/*
 * Names the single user to unfollow; the constructor sets the id and the setter can replace it.
 */
package com.app.model.request;

/**
 * 取消关注请求
 */
public class CanFollowRequest {

	private String uid; // 取消关注的用户id

	public CanFollowRequest(String uid) {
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
