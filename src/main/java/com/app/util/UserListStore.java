/*
 * Reads and writes the recommended-member list held on the application singleton, without storing
 * anything itself.
 */
package com.app.util;

import com.app.YYApplication;
import com.app.model.UserBase;

import java.util.ArrayList;

public class UserListStore {
	public static void setUserList(ArrayList<UserBase> users) {
		YYApplication.getInstance().setRecommendMembers(users);
	}

	public static ArrayList<UserBase> getUserList() {
		return YYApplication.getInstance().getRecommendMembers();
	}
}
