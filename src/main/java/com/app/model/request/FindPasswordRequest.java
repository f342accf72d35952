/*
 * Recovers a password using the mobile number, the verification code the user received and the
 * random string produced when that code was requested.
 */
package com.app.model.request;

/**
 * 找回密码请求
 */
public class FindPasswordRequest {

	private String mobile; // 手机号
	private String verCode; // 验证码
	private String random; // 获取验证码时生成的随机串

	/**
	 * The constructor takes mobile, code and random string in that order, and all three are
	 * strings, so swapped arguments still compile.
	 */
	public FindPasswordRequest(String mobile, String verCode, String random) {
		super();
		this.mobile = mobile;
		this.verCode = verCode;
		this.random = random;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

}
