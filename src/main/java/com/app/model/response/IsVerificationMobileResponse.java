/*
 * Result bean for isVerificationMobile; if the reply has no status, the int stays 0.
 */
package com.app.model.response;

/**
 * 是否验证手机
 */
public class IsVerificationMobileResponse {

	private int status; // 0未验证 1已验证

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
