/*
 * Serializable push settings, all ints: an on/off flag, do-not-disturb start and end times, and a
 * tweet message polling interval.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 推送设置
 */
public class PushCfg implements Serializable {

	private static final long serialVersionUID = 84293033022558657L;

	private int isOpen;// 推送开关
	/**
	 * Only the raw bounds are stored; nothing here checks their order or range.
	 */
	private int startTime;// 免打扰开始时间
	private int endTime;// 免打扰结束时间
	private int tweetMsgTime;// 动态消息轮询时间

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getTweetMsgTime() {
		return tweetMsgTime;
	}

	public void setTweetMsgTime(int tweetMsgTime) {
		this.tweetMsgTime = tweetMsgTime;
	}
}
