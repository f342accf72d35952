/*
 * A serializable search or recommendation result: the user, a said-hello flag, label strings and
 * an image count.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索/推荐的用户
 */
public class Search implements Serializable {

	private static final long serialVersionUID = -3540316520860917195L;

	private UserBase userBase;
	/**
	 * This int flag is separate from UserBase's boolean isSayHello, and nothing keeps the two in
	 * agreement.
	 */
	private int isSayHello;// 0-未打招呼,1-已打招呼
	private ArrayList<String> listLabel;
	/**
	 * A plain int count, so an unset value reads 0.
	 */
	private int imgCount;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

	public ArrayList<String> getListLabel() {
		return listLabel;
	}

	public void setListLabel(ArrayList<String> listLabel) {
		this.listLabel = listLabel;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}
}
