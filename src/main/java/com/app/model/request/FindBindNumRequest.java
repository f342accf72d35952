/*
 * Looks up the accounts bound to a mobile number, carrying only that number as a string.
 */
package com.app.model.request;

/**
 * 查询手机号绑定的账号请求
 */
public class FindBindNumRequest {

	private String mobile; // 手机号

	public FindBindNumRequest(String mobile) {
		super();
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
