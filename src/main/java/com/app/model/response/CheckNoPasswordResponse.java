/*
 * Holds whether password-free payment is enabled, as an int code.
 */
package com.app.model.response;

/**
 * 检查免密支付
 */
public class CheckNoPasswordResponse {

	private int type; // 0未开通 1已开通

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
