/*
 * Result of sendTweet: a success flag, a message and the published Tweet. The tweet field stays
 * null unless the reply includes one, so handlers check it before use.
 */
package com.app.model.response;

import com.app.model.Tweet;

/**
 * 发布动态
 */
public class SendTweetResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private Tweet tweet; // 发布的动态

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Tweet getTweet() {
		return tweet;
	}

	public void setTweet(Tweet tweet) {
		this.tweet = tweet;
	}

}
