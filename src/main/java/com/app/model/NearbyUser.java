/*
 * Describes one user entry in a nearby list: a UserBase plus distance text, labels, an image count
 * and integer flags. Either constructor builds it, and plain getters and setters read or replace
 * each field afterwards.
 */
package com.app.model;

import java.util.ArrayList;

public class NearbyUser {

	// 0是没有发文案，1发了文案
	private int isSayHello;
	private String distance;
	private ArrayList<String> listLabel;
	private UserBase userBase;
	private int imgCount;
	// 0是警告，1是正常
	private int type = 1;

	// 拥抱女神
	private int isQualityFemaleUser;

	/**
	 * Leaves type at its initialiser value 1 and every other field at 0 or null.
	 */
	public NearbyUser() {
		super();
	}

	/**
	 * Stores listLabel and userBase by reference, so later edits to the passed list appear through
	 * getListLabel. isQualityFemaleUser stays 0 until its setter runs, and passing type 0
	 * overrides the default 1.
	 */
	public NearbyUser(int isSayHello, String distance,
			ArrayList<String> listLabel, UserBase userBase, int imgCount,
			int type) {
		super();
		this.isSayHello = isSayHello;
		this.distance = distance;
		this.listLabel = listLabel;
		this.userBase = userBase;
		this.imgCount = imgCount;
		this.type = type;
	}

	public int getIsQualityFemaleUser() {
		return isQualityFemaleUser;
	}

	public void setIsQualityFemaleUser(int isQualityFemaleUser) {
		this.isQualityFemaleUser = isQualityFemaleUser;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<String> getListLabel() {
		return listLabel;
	}

	public void setListLabel(ArrayList<String> listLabel) {
		this.listLabel = listLabel;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

}
