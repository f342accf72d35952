/*
 * Result bean for isPay; hasPay stays 0 unless the reply sets it.
 */
package com.app.model.response;

/**
 * 是否已支付
 */
public class IsPayResponse {

	private int hasPay; // 1已支付

	public int getHasPay() {
		return hasPay;
	}

	public void setHasPay(int hasPay) {
		this.hasPay = hasPay;
	}

}
