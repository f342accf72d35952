/*
 * Carries the id of the user whose short video space is requested.
 */
package com.app.model.request;

/**
 * 获取小视频空间请求
 */
public class ShortVideoSpaceRequest {

	private String uid; // 用户id

	public ShortVideoSpaceRequest(String uid) {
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
