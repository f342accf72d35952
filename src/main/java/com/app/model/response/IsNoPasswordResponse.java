/*
 * Result bean for isNoPassword: one boolean, false unless the reply sets it.
 */
package com.app.model.response;

/**
 * 是否开通免密支付
 */
public class IsNoPasswordResponse {

	private boolean status; // 是否开通

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
