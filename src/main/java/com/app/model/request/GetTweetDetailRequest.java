/*
 * Fetches one tweet's details. The constructor takes publisher id then tweet id, the same order as
 * DelTweetRequest and the reverse of GetTweetCommentRequest.
 */
package com.app.model.request;

/**
 * 获取动态详情请求
 */
public class GetTweetDetailRequest {

	private String tweetUserId; // 发动态的用户id
	private String tweetId; // 动态id

	public GetTweetDetailRequest(String tweetUserId, String tweetId) {
		super();
		this.tweetUserId = tweetUserId;
		this.tweetId = tweetId;
	}

	public String getTweetUserId() {
		return tweetUserId;
	}

	public void setTweetUserId(String tweetUserId) {
		this.tweetUserId = tweetUserId;
	}

	public String getTweetId() {
		return tweetId;
	}

	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}

}
