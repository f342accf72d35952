/*
 * Result of getSayHiPopupData: a list of UserBase entries, null until set, returned as stored.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.ArrayList;

/**
 * 打招呼弹窗用户
 */
public class SayHiPopupDataResponse {

	private ArrayList<UserBase> listUser; // 用户

	public ArrayList<UserBase> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<UserBase> listUser) {
		this.listUser = listUser;
	}

}
