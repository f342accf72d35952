/*
 * A serializable reply in a tweet conversation. It holds a long id, the sender's id and UserBase,
 * the text, and three time strings. It also holds int content, message and send-state codes, an
 * audio url and length, and two booleans marking unread audio and location text. It only stores
 * values; nothing here validates them or relates them to each other.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 动态消息的回复
 */
public class TweetMsgComment implements Serializable {

	private static final long serialVersionUID = 2419345010144709316L;

	/**
	 * A long id that reads 0 until set.
	 */
	private long id;
	private String uid;// 用户ID
	private UserBase userBase;
	private String text;
	private String time;
	/**
	 * time, createDate and previousTime are all Strings, so any ordering between them depends on
	 * callers parsing them.
	 */
	private String createDate;// 发送时间
	private String previousTime;// 前一条的时间
	private int type;// 内容类型
	private int msgType;// 消息类型
	/**
	 * This is stored as a plain int; the class defines no constants for the sending, sent and
	 * failed states.
	 */
	private int sendType;// 发送类型(发送中,发送成功,发送失败)
	private String audioUrl;
	private long audioTime;
	/**
	 * The accessors follow the boolean bean pattern, isAudioUnread and setAudioUnread, so
	 * bean-based tools see the property as audioUnread rather than by the field name.
	 */
	private boolean isAudioUnread;// 是否是未读语音消息
	private boolean isLocationText;// 是否是位置文字信息

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getPreviousTime() {
		return previousTime;
	}

	public void setPreviousTime(String previousTime) {
		this.previousTime = previousTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public long getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}

	public boolean isAudioUnread() {
		return isAudioUnread;
	}

	public void setAudioUnread(boolean isAudioUnread) {
		this.isAudioUnread = isAudioUnread;
	}

	public boolean isLocationText() {
		return isLocationText;
	}

	public void setLocationText(boolean isLocationText) {
		this.isLocationText = isLocationText;
	}
}
