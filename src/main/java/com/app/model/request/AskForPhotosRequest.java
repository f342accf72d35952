/*
 * Carries the id of the user whose photos are being asked for; the constructor requires it.
 */
package com.app.model.request;

/**
 * 索要照片请求
 */
public class AskForPhotosRequest {

	private String uid; // 被索要照片的用户id

	public AskForPhotosRequest(String uid) {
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
