/*
 * Result of getUserRandomInfo: a type flag kept as a String, so it is compared as text, plus the
 * User.
 */
package com.app.model.response;

import com.app.model.User;

/**
 * 随机用户资料
 */
public class UserRandomInfoResponse {

	private String type; // 1有随机资料
	private User user; // 用户

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
