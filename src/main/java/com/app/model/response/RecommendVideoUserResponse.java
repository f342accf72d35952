/*
 * Result of getRecommendVideoUsers: a list of PushUser entries, null until set; the getter returns
 * the stored list itself.
 */
package com.app.model.response;

import com.app.event.PushUser;

import java.util.ArrayList;

/**
 * 推荐视频用户
 */
public class RecommendVideoUserResponse {

	private ArrayList<PushUser> pushUsers; // 用户

	public ArrayList<PushUser> getPushUsers() {
		return pushUsers;
	}

	public void setPushUsers(ArrayList<PushUser> pushUsers) {
		this.pushUsers = pushUsers;
	}

}
