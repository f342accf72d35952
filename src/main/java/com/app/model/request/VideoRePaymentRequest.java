/*
 * Holds the four values of a video repayment call, all set by the constructor without checks.
 */
package com.app.model.request;

public class VideoRePaymentRequest {
	private String ownedId;
	private int practicalTime; // 实际聊天时间
	private int videoId;
	private int state;

	/**
	 * Arguments are stored in order: owner id, actual chat time, video id and state. The three
	 * ints cannot be null, so each must be passed as an explicit number.
	 */
	public VideoRePaymentRequest(String ownedId, int practicalTime, int videoId, int state) {
		super();
		this.ownedId = ownedId;
		this.practicalTime = practicalTime;
		this.videoId = videoId;
		this.state = state;
	}

	public String getOwnedId() {
		return ownedId;
	}

	public void setOwnedId(String ownedId) {
		this.ownedId = ownedId;
	}

	public int getPracticalTime() {
		return practicalTime;
	}

	public void setPracticalTime(int practicalTime) {
		this.practicalTime = practicalTime;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
