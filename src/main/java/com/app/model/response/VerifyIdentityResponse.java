/*
 * Result of verifyIdentity: a success flag, a message and a payment address. payUrl is a plain
 * string here and stays null when absent.
 */
package com.app.model.response;

/**
 * 身份认证
 */
public class VerifyIdentityResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private String payUrl; // 付费地址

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

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

}
