/*
 * Sends the status as a string, while GetSeniorMemberFemaleStatusResponse returns status as an
 * int.
 */
package com.app.model.request;

/**
 * 设置高级会员女用户状态请求
 */
public class SetSeniorMemberFemaleStatusRequest {

	private String status; // 状态

	public SetSeniorMemberFemaleStatusRequest(String status) {
		super();
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
