/*
 * Carries the three values needed to decline a call: the other user's id, the call record id and a
 * voice-chat flag. All three are set by the constructor and exposed through getters and setters.
 */
package com.app.model.request;

public class RefuseVideoRequest {
	/**
	 * 对方的uid
	 */
    private String  ownedId;
    /**
     * 聊天记录Id
     */
    private int videoId;
    
    /**
     * An int flag stored exactly as the caller supplies it, with no conversion here.
     */
    private int isVoiceChat;
    
	public RefuseVideoRequest(String ownedId, int videoId, int isVoiceChat) {
		super();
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
