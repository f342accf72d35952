/*
 * Result of setSeniorMemberFemaleStatus; the field is named isSuccess, not the isSucceed used by
 * the other beans.
 */
package com.app.model.response;

/**
 * 设置高级会员女用户状态
 */
public class SetSeniorMemberFemaleStatusResponse {

	private int isSuccess; // 1成功

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

}
