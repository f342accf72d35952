/*
 * Holds one int status telling whether a withholding agreement is signed.
 */
package com.app.model.response;

/**
 * 是否已签约代扣
 */
public class IsHaveAgencyResponse {

	private int status; // 1已签约

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
