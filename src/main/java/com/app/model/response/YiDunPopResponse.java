/*
 * Carries the settings for a YiDun popup: image, guide, prompt, explanation and pay URL strings,
 * the server's current time, the daily allowed popup count, how many have been shown, and a
 * payState code. The class only stores these values.
 */
package com.app.model.response;

public class YiDunPopResponse {
	private String ydImgUrl; // 滑条图小图
	private String ydServerGuide; // 服务流程
	private String ydServerPrompt; // 服务提示
	private String ydPayUrl; // 叶敦支付链接
	/**
	 * Kept as a String; nothing here parses it.
	 */
	private String currentTime; // 服务器当前系统时间
	private int ydNumber; // 当天叶敦弹窗次数允许范围
	private int payState; // 1 为非会员 2为会员
	/**
	 * popCount and ydNumber are independent fields; nothing here compares them or keeps popCount
	 * from going past the daily limit.
	 */
	private int popCount;// 已经弹出的次数
	private String ydServerExplain;//服务说明

	public int getPopCount() {
		return popCount;
	}

	public void setPopCount(int popCount) {
		this.popCount = popCount;
	}

	public int getPayState() {
		return payState;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public String getYdImgUrl() {
		return ydImgUrl;
	}

	public void setYdImgUrl(String ydImgUrl) {
		this.ydImgUrl = ydImgUrl;
	}

	public String getYdServerGuide() {
		return ydServerGuide;
	}

	public void setYdServerGuide(String ydServerGuide) {
		this.ydServerGuide = ydServerGuide;
	}

	public String getYdServerPrompt() {
		return ydServerPrompt;
	}

	public void setYdServerPrompt(String ydServerPrompt) {
		this.ydServerPrompt = ydServerPrompt;
	}

	public String getYdPayUrl() {
		return ydPayUrl;
	}

	public void setYdPayUrl(String ydPayUrl) {
		this.ydPayUrl = ydPayUrl;
	}

	public int getYdNumber() {
		return ydNumber;
	}

	public void setYdNumber(int ydNumber) {
		this.ydNumber = ydNumber;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getYdServerExplain() {
		return ydServerExplain;
	}

	public void setYdServerExplain(String ydServerExplain) {
		this.ydServerExplain = ydServerExplain;
	}
}
