/*
 * Carries the id of the user whose data is being fetched.
 */
package com.app.model.request;

/**
 * 获取用户数据请求
 */
public class UserDataRequest {

	private String uid; // 用户id

	public UserDataRequest(String uid) {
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
