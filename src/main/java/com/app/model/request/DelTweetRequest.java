/*
 * Deletes a tweet named by the pair of publisher id and tweet id. The constructor takes the
 * publisher first and the tweet second, the reverse of GetTweetCommentRequest.
 */
package com.app.model.request;

/**
 * 删除动态请求
 */
public class DelTweetRequest {

	private String tweetUserId; // 发动态的用户id
	private String tweetId; // 动态id

	public DelTweetRequest(String tweetUserId, String tweetId) {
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
