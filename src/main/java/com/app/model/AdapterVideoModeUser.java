/*
 * Serializable holder of an int type code, which defaults to 0, and a String-keyed map of User
 * items, like AdapterModeMember but with no advert.
 */
package com.app.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 模型用户列表
 * 
 */
public class AdapterVideoModeUser implements Serializable {

	private static final long serialVersionUID = -7318142483947937226L;

	private int adapterModeType = 0;//模型类型

	public int getAdapterModeType() {
		return adapterModeType;
	}

	public void setAdapterModeType(int adapterModeType) {
		this.adapterModeType = adapterModeType;
	}

	/**
	 * Null until setItemMap is called.
	 */
	private HashMap<String, User> itemMap;

	public HashMap<String, User> getItemMap() {
		return itemMap;
	}

	public void setItemMap(HashMap<String, User> itemMap) {
		this.itemMap = itemMap;
	}
	
}
