/*
 * A serializable "who viewed me" entry: the viewer's UserBase and an int said-hello flag.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 谁看过我
 */
public class SeeMe implements Serializable {

	private static final long serialVersionUID = -1118612165924322488L;

	private UserBase userBase;
	/**
	 * This is kept apart from UserBase's own boolean isSayHello, so the two can differ.
	 */
	private int isSayHello;// 0-未打招呼,1-已打招呼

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
}
