/*
 * Requests a verification code sent to a mobile number, for either registration or password
 * recovery.
 */
package com.app.model.request;

/**
 * 获取注册(找回密码)验证码请求
 */
public class GetRegVerifyCodeRequest {

	private String mobile; // 手机号
	private String random; // 随机串
	private int type; // 类型 0注册 1找回密码

	/**
	 * This form leaves type at the int default 0, which the field comment gives as registration;
	 * use the three-argument form with 1 for password recovery.
	 */
	public GetRegVerifyCodeRequest(String mobile, String random) {
		super();
		this.mobile = mobile;
		this.random = random;
	}

	public GetRegVerifyCodeRequest(String mobile, String random, int type) {
		super();
		this.mobile = mobile;
		this.random = random;
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
