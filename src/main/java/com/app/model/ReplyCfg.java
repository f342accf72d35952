/*
 * Serializable auto-reply settings: the reply mode, a recorded voice's url and length, and four
 * int flags for prompts to upload a voice.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 自动回复配置
 */
public class ReplyCfg implements Serializable {

	private static final long serialVersionUID = 5945510277400784619L;

	private int type;// 回复方式(1-文字,2-语音)
	/**
	 * Nothing here ties voiceUrl to type, so a text-mode config can still carry a url and a
	 * voice-mode one may have none.
	 */
	private String voiceUrl;// 语音地址
	/**
	 * The length is stored as an int in milliseconds, so a value of 3500 means a 3.5 second clip.
	 */
	private int voiceTime;// 语音时长(毫秒)
	/**
	 * These four flags are ints that read 0 when unset; the class gives no meaning to other
	 * values.
	 */
	private int noImgUploadVoice;// 无头像时提示上传语音
	private int photoVoice;// 看照片时提示上传语音
	private int sendMessageVoice;// 发消息时提示上传语音
	private int matchmakerUploadVoice;// 红娘服务提示上传语音

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public int getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	public int getNoImgUploadVoice() {
		return noImgUploadVoice;
	}

	public void setNoImgUploadVoice(int noImgUploadVoice) {
		this.noImgUploadVoice = noImgUploadVoice;
	}

	public int getPhotoVoice() {
		return photoVoice;
	}

	public void setPhotoVoice(int photoVoice) {
		this.photoVoice = photoVoice;
	}

	public int getSendMessageVoice() {
		return sendMessageVoice;
	}

	public void setSendMessageVoice(int sendMessageVoice) {
		this.sendMessageVoice = sendMessageVoice;
	}

	public int getMatchmakerUploadVoice() {
		return matchmakerUploadVoice;
	}

	public void setMatchmakerUploadVoice(int matchmakerUploadVoice) {
		this.matchmakerUploadVoice = matchmakerUploadVoice;
	}
}
