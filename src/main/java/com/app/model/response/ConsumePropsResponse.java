/*
 * Holds a single result code for consuming a prop item.
 */
package com.app.model.response;

/**
 * 消耗道具
 */
public class ConsumePropsResponse {

	private int errorCode; // 1成功 2令牌不足

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
