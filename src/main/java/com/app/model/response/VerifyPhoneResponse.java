/*
 * Result of a phone verification: a success flag, a message, a popFlag and two URL strings. All
 * are plain fields with getters and setters, and nothing checks their values.
 */
package com.app.model.response;

public class VerifyPhoneResponse {
	// 0=验证失败,1=验证成功
	private int isSucceed;

	private String msg;

	private int popFlag;// 是否有足够次数 1有 0没有
	
	/**
	 * onlineUrl and workFloatUrl stay null unless their setters are called, and nothing here
	 * validates them.
	 */
	private String onlineUrl;
	
	private String workFloatUrl;

	public String getWorkFloatUrl() {
		return workFloatUrl;
	}

	public void setWorkFloatUrl(String workFloatUrl) {
		this.workFloatUrl = workFloatUrl;
	}

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPopFlag() {
		return popFlag;
	}

	public void setPopFlag(int popFlag) {
		this.popFlag = popFlag;
	}

	public String getOnlineUrl() {
		return onlineUrl;
	}

	public void setOnlineUrl(String onlineUrl) {
		this.onlineUrl = onlineUrl;
	}

}
