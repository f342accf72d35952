/*
 * Carries a user id and the review text for a video review, both set by the constructor.
 */
package com.app.model.request;

/**
 * 视频评价请求
 */
public class VideoReviewsRequest {

	private String uid; // 用户id
	private String text; // 评价内容

	public VideoReviewsRequest(String uid, String text) {
		super();
		this.uid = uid;
		this.text = text;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
