/*
 * Sends one reply text tied to a tweet, named by tweet id and user id.
 */
package com.app.model.request;

/**
 * 回复全部消息请求
 */
public class ReplyAllMsgRequest {

	private String tweetId; // 动态id
	private String tweetUserId; // 用户id
	private String text; // 回复内容

	/**
	 * Takes the tweet id before the user id, the same order as GetTweetCommentRequest and the
	 * opposite of DelTweetRequest.
	 */
	public ReplyAllMsgRequest(String tweetId, String tweetUserId, String text) {
		super();
		this.tweetId = tweetId;
		this.tweetUserId = tweetUserId;
		this.text = text;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
