/*
 * Bundles the caller uid, actual and predicted call minutes, billing type, video id and voice-chat
 * flag into one object, each with its own accessors.
 */
package com.app.model.request;

/**
 * 用于视频调用时的的计费结算
 *
 */
public class BusinessAccountingRequest {
	private String ownedId;// 发起视频的uid
	private int practicalTime;// 实际通话时长（分钟）
	private int predictTime;// 预计和他聊天的时间(通话的起始时长)+本次通话时长（分钟）
	private int type;// 1：正常方式 2：扣除两条打招呼消息
	private int videoId;
	private int isVoiceChat;
	/**
	 * Five of the six parameters are consecutive ints, so swapping practicalTime and predictTime,
	 * or videoId and isVoiceChat, still compiles. Keep the order ownedId, practicalTime,
	 * predictTime, type, videoId, isVoiceChat.
	 */
	public BusinessAccountingRequest(String ownedId, int practicalTime,
			int predictTime,int type,int videoId,int isVoiceChat) {
		super();
		this.ownedId = ownedId;
		this.practicalTime = practicalTime;
		this.predictTime = predictTime;
		this.type=type;
		this.videoId=videoId;
		this.isVoiceChat=isVoiceChat;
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
	public int getPredictTime() {
		return predictTime;
	}
	public void setPredictTime(int predictTime) {
		this.predictTime = predictTime;
	}
	public int getVideoId() {
		return videoId;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsVoiceChat() {
		return isVoiceChat;
	}
	public void setIsVoiceChat(int isVoiceChat) {
		this.isVoiceChat = isVoiceChat;
	}

}
