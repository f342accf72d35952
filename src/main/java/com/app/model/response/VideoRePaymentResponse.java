/*
 * Result of videoRePayment: a success flag, a message and a payment url. request() reaches this
 * endpoint for any VideoRePaymentRequest.
 */
package com.app.model.response;

/**
 * 视频续费
 */
public class VideoRePaymentResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private String url; // 付费地址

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
