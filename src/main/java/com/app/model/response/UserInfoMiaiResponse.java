/*
 * Pairs a User with an int flag, alreadyUploadInfo, which this class never interprets; both are
 * plain get/set fields.
 */
package com.app.model.response;

import com.app.model.User;

public class UserInfoMiaiResponse {
	private User user;
	private int alreadyUploadInfo;

	public int getAlreadyUploadInfo() {
		return alreadyUploadInfo;
	}

	public void setAlreadyUploadInfo(int alreadyUploadInfo) {
		this.alreadyUploadInfo = alreadyUploadInfo;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
