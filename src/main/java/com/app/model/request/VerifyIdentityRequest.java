/*
 * Carries a real name and an ID card number as plain strings for identity verification; the class
 * keeps them as given without checks.
 */
package com.app.model.request;

/**
 * 身份认证请求
 */
public class VerifyIdentityRequest {

	private String name; // 真实姓名
	private String idCard; // 身份证号

	public VerifyIdentityRequest(String name, String idCard) {
		super();
		this.name = name;
		this.idCard = idCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

}
