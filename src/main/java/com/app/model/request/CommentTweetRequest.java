/*
 * Comments on a tweet, which is named by both its publisher's id and its own id, and carries the
 * comment text and the id of the user being replied to.
 */
package com.app.model.request;

/**
 * 评论动态请求
 */
public class CommentTweetRequest {

	private String tweetUserId; // 发动态的用户id
	private String tweetId; // 动态id
	private String text; // 评论内容
	/**
	 * Reply target; the constructor makes no check, so whatever the caller passes, null included,
	 * is stored.
	 */
	private String toUid; // 被回复人id

	public CommentTweetRequest(String tweetUserId, String tweetId, String text, String toUid) {
		super();
		this.tweetUserId = tweetUserId;
		this.tweetId = tweetId;
		this.text = text;
		this.toUid = toUid;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getToUid() {
		return toUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

}
