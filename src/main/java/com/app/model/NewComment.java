/*
 * A serializable record of a new comment on a tweet: the commenter, the comment text and time, the
 * commented tweet's id, text and image url, and a read flag. The @Table annotation from the
 * imported ORM package gives it the name db_new_comment.
 */
package com.app.model;

import com.yy.util.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 动态的新评论
 */
@Table(name = "db_new_comment")
public class NewComment implements Serializable {

	private static final long serialVersionUID = -7022754290993679450L;

	private UserBase userBase;
	/**
	 * userJson sits beside userBase with no code here linking them, so both must be kept in step
	 * when either changes.
	 */
	private String userJson;
	private String text;
	private String time;
	private String tweetId;
	private String tweetText;
	private String tweetImgUrl;
	/**
	 * An int flag that reads 0 until set; the class does not restrict it to particular values.
	 */
	private int isRead;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public String getUserJson() {
		return userJson;
	}

	public void setUserJson(String userJson) {
		this.userJson = userJson;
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

	public String getTweetId() {
		return tweetId;
	}

	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}

	public String getTweetText() {
		return tweetText;
	}

	public void setTweetText(String tweetText) {
		this.tweetText = tweetText;
	}

	public String getTweetImgUrl() {
		return tweetImgUrl;
	}

	public void setTweetImgUrl(String tweetImgUrl) {
		this.tweetImgUrl = tweetImgUrl;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
