/*
 * Result of report: a success flag and a message. An unset flag stays 0, which the field comment
 * treats as failure.
 */
package com.app.model.response;

/**
 * 举报
 */
public class ReportResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语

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

}
