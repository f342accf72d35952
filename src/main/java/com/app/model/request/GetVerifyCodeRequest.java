/*
 * Requests a verification code for a mobile number alone, with no random string or type, unlike
 * GetRegVerifyCodeRequest.
 */
package com.app.model.request;

/**
 * 获取手机验证码请求
 */
public class GetVerifyCodeRequest {

	private String mobile; // 手机号

	public GetVerifyCodeRequest(String mobile) {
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
