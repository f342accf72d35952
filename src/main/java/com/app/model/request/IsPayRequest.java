/*
 * Holds a user id and an optional source. The one-argument constructor leaves src at 0.
 */
package com.app.model.request;

public class IsPayRequest {
	private int src;
	private String userId;
	public IsPayRequest(String userId) {
		super();
		this.userId = userId;
	}
	public IsPayRequest(int src, String userId) {
		super();
		this.src = src;
		this.userId = userId;
	}

}
