/*
 * Holds only a service id, set at construction.
 */
package com.app.model.request;

/**
 * 
 * 免密支付请求
 * 
 */
public class GoNoPasswordPayRequest {

	private String serviceId;

	public GoNoPasswordPayRequest(String serviceId) {
		super();
		this.serviceId = serviceId;
	}

}
