/*
 * The serializable like state of one tweet, keyed by tweetId: a liked flag and the total like
 * count.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 动态的点赞状态
 */
public class PraiseState implements Serializable {

	private static final long serialVersionUID = -4310825484708212376L;

	private String tweetId;
	private int isPraise;
	/**
	 * A long count, so it does not overflow past 2,147,483,647 as an int would.
	 */
	private long praiseNum;

	public String getTweetId() {
		return tweetId;
	}

	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public long getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}
}
