/*
 * Has the same three fields as the accept and hang-up requests: owner id, video id and the voice
 * flag. They are set once in the constructor and exposed through accessors.
 */
package com.app.model.request;

public class CancelVideoRequest {
	private String ownedId;
	private int videoId;
	private int isVoiceChat;//1--语音通话，0--视频通话
	public CancelVideoRequest(String ownedId, int videoId,int isVoiceChat) {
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
