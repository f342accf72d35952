/*
 * Pairs an int flag telling whether an invitation code was already obtained with a payment URL
 * string; both are plain stored values with no checks.
 */
package com.app.model.response;

public class GetInvitationPayUrlResponse {

	/**
	 * 1已经获取邀请码，0尚未获取
	 */
	private int isPay;
	private String payUrl;

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

}
