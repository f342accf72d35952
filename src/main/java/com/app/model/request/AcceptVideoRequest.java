/*
 * Carries the owner id, video id and voice-chat flag for accepting a call. All three are set at
 * construction and exposed through plain getters and setters.
 */
package com.app.model.request;

public class AcceptVideoRequest {
	private String ownedId;
	private int videoId;
	private int isVoiceChat;
	public AcceptVideoRequest(String ownedId, int videoId,int isVoiceChat) {
		this.ownedId = ownedId;
		this.videoId = videoId;
		this.isVoiceChat=isVoiceChat;
	}
	public String getOwnedId() {
		return ownedId;
	}
	public void setOwnedId(String ownedId) {
		this.ownedId = ownedId;
	}
	public int getVideoId() {
		return videoId;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	public int getIsVoiceChat() {
		return isVoiceChat;
	}
	public void setIsVoiceChat(int isVoiceChat) {
		this.isVoiceChat = isVoiceChat;
	}

}
