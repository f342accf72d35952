/*
 * A serializable comment on a tweet: author, text, time and the name of the person replied to.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 动态的评论
 */
public class TweetComment implements Serializable {

	private static final long serialVersionUID = 347630271875232981L;

	private UserBase userBase;
	private String text;
	private String time;
	/**
	 * Only a name is kept for the reply target, not a UserBase, so the target's id cannot be read
	 * from this object.
	 */
	private String toName;// 回复的人

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}
}
