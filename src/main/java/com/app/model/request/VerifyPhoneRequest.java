/*
 * Carries a mobile number, a verification code and an int command for phone verification; the
 * number and code are kept as strings, so leading zeros survive.
 */
package com.app.model.request;

/**
 * 手机认证请求
 */
public class VerifyPhoneRequest {

	private String mobile; // 手机号
	private String code; // 验证码
	private int cmd; // 命令

	public VerifyPhoneRequest(String mobile, String code, int cmd) {
		super();
		this.mobile = mobile;
		this.code = code;
		this.cmd = cmd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

}
