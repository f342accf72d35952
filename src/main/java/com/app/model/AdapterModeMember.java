/*
 * Serializable holder pairing an int type code, which defaults to 0, with an optional Advert and a
 * String-keyed map of Yuanfen items; it only stores what callers set.
 */
package com.app.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 模型用户列表
 * 
 */
public class AdapterModeMember implements Serializable {

	private static final long serialVersionUID = -7318142483947937226L;

	private int adapterModeType = 0;//模型类型

	private Advert spAdvert;

	public Advert getSpAdvert() {
		return spAdvert;
	}

	public void setSpAdvert(Advert spAdvert) {
		this.spAdvert = spAdvert;
	}

	public int getAdapterModeType() {
		return adapterModeType;
	}

	public void setAdapterModeType(int adapterModeType) {
		this.adapterModeType = adapterModeType;
	}

	/**
	 * Kept by reference; no map is created here, so it stays null until setItemMap is called.
	 */
	private HashMap<String, Yuanfen> itemMap;

	public HashMap<String, Yuanfen> getItemMap() {
		return itemMap;
	}

	public void setItemMap(HashMap<String, Yuanfen> itemMap) {
		this.itemMap = itemMap;
	}
	
}
