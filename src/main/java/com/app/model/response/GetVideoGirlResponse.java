/*
 * Wraps one ArrayList of UserBase profiles, which stays null until setListUser is called.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.ArrayList;

public class GetVideoGirlResponse {

	private ArrayList<UserBase> listUser;

	public ArrayList<UserBase> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<UserBase> listUser) {
		this.listUser = listUser;
	}
	
	
}
