/*
 * Holds one tweet's detail: a success flag and message, the Tweet itself, and its comments as
 * TweetComment entries. Fields have only Java's defaults: the int starts at 0 and the objects at
 * null until set.
 */
package com.app.model.response;

import com.app.model.Tweet;
import com.app.model.TweetComment;

import java.util.ArrayList;

/**
 * 动态详情
 */
public class GetTweetDetailResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private Tweet tweet; // 动态
	private ArrayList<TweetComment> listComment; // 评论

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

	public ArrayList<TweetComment> getListComment() {
		return listComment;
	}

	public void setListComment(ArrayList<TweetComment> listComment) {
		this.listComment = listComment;
	}

}
