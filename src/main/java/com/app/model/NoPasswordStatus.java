/*
 * A password-free payment result: a String flag and a message.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 免密支付结果
 */
public class NoPasswordStatus implements Serializable {

	private static final long serialVersionUID = -3272088866357349955L;

	/**
	 * flag is a String, so test it with "1".equals(flag) rather than == or a numeric comparison.
	 */
	private String flag;// 1-成功
	private String msg;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
