/*
 * Holds a single int status code for the senior-member female status.
 */
package com.app.model.response;

/**
 * 高级会员女用户状态
 */
public class GetSeniorMemberFemaleStatusResponse {

	private int status; // 状态

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
