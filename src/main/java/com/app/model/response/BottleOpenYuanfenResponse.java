/*
 * Serializable holder for a list of UserBase entries; the list is null until setListBottleUser
 * stores the caller's instance.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.io.Serializable;
import java.util.ArrayList;

public class BottleOpenYuanfenResponse implements Serializable {

	private ArrayList<UserBase> listBottleUser;

	public ArrayList<UserBase> getListBottleUser() {
		return listBottleUser;
	}

	public void setListBottleUser(ArrayList<UserBase> listBottleUser) {
		this.listBottleUser = listBottleUser;
	}

}
