/*
 * Holds the available video time, a password-free payment state, a success flag and a message;
 * time is an int whose unit the class does not record.
 */
package com.app.model.response;

/**
 * 获取视频可用时长
 */
public class GetVideoTimeResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private int time; // 可用时长
	private int noPwdState; // 免密支付状态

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

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getNoPwdState() {
		return noPwdState;
	}

	public void setNoPwdState(int noPwdState) {
		this.noPwdState = noPwdState;
	}

}
