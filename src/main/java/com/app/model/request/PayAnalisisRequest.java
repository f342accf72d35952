/*
 * Reports the outcome of a payment for statistics, carrying the payment channel code, the order's
 * extra data and the payment's result code.
 */
package com.app.model.request;

/**
 * 支付结果统计请求
 */
public class PayAnalisisRequest {

	private int type; // 支付方式 1微信
	private String extData; // 订单附加数据
	/**
	 * Stored as given; the class neither reads nor interprets the code.
	 */
	private int errCode; // 支付结果码

	public PayAnalisisRequest(int type, String extData, int errCode) {
		super();
		this.type = type;
		this.extData = extData;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

}
