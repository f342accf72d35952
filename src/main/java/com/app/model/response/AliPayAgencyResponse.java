/*
 * Holds the reply to a withholding-agreement sign-up: a success flag, a message, and a sign-up
 * flag that decides how msg is read.
 */
package com.app.model.response;

/**
 * 支付宝代扣签约，flag为2时msg为签约地址
 */
public class AliPayAgencyResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private int flag; // 签约标识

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

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
