/*
 * Holds the result of asking another user for photos: a success flag, a message, and an error type
 * telling why the request failed.
 */
package com.app.model.response;

/**
 * 索要照片
 */
public class AskForPhotosResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private int errType; // 错误类型 1自己没有头像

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

	public int getErrType() {
		return errType;
	}

	public void setErrType(int errType) {
		this.errType = errType;
	}

}
