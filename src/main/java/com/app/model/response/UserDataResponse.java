/*
 * Plain data holder for a user's summary: counts of released and commented tweets, the single
 * latest Tweet of each kind, and two more counters. It has no logic; each getter returns what its
 * setter last stored, and values are 0 or null until set.
 */
package com.app.model.response;

import com.app.model.Tweet;

public class UserDataResponse {
	private long commentTweetNum;
	private long releaseTweetNum;
	private Tweet releaseTweet;// 最新一个动态
	private Tweet commentTweet;// 最该评论

	/**
	 * qaNum and seeMeNum are long counters like the tweet counts and stay 0 when no setter is
	 * called.
	 */
	private long qaNum;
	private long seeMeNum;

	public long getCommentTweetNum() {
		return commentTweetNum;
	}

	public void setCommentTweetNum(long commentTweetNum) {
		this.commentTweetNum = commentTweetNum;
	}

	public long getReleaseTweetNum() {
		return releaseTweetNum;
	}

	public void setReleaseTweetNum(long releaseTweetNum) {
		this.releaseTweetNum = releaseTweetNum;
	}

	public Tweet getReleaseTweet() {
		return releaseTweet;
	}

	public void setReleaseTweet(Tweet releaseTweet) {
		this.releaseTweet = releaseTweet;
	}

	public Tweet getCommentTweet() {
		return commentTweet;
	}

	public void setCommentTweet(Tweet commentTweet) {
		this.commentTweet = commentTweet;
	}

	public long getQaNum() {
		return qaNum;
	}

	public void setQaNum(long qaNum) {
		this.qaNum = qaNum;
	}

	public long getSeeMeNum() {
		return seeMeNum;
	}

	public void setSeeMeNum(long seeMeNum) {
		this.seeMeNum = seeMeNum;
	}
}
