/*
 * Fetches a tweet's comments. Unlike DelTweetRequest and GetTweetDetailRequest, its constructor
 * takes the tweet id first and the publisher id second, and because both are strings, swapped
 * arguments still compile.
 */
package com.app.model.request;

/**
 * 获取动态评论列表请求
 */
public class GetTweetCommentRequest {

	private String tweetId; // 动态id
	private String tweetUserId; // 发动态的用户id

	public GetTweetCommentRequest(String tweetId, String tweetUserId) {
		super();
		this.tweetId = tweetId;
		this.tweetUserId = tweetUserId;
	}

	public String getTweetId() {
		return tweetId;
	}

	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}

	public String getTweetUserId() {
		return tweetUserId;
	}

	public void setTweetUserId(String tweetUserId) {
		this.tweetUserId = tweetUserId;
	}

}
