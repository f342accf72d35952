/*
 * Holds the count of letters a senior member has left, as an int.
 */
package com.app.model.response;

/**
 * 高级会员剩余信件数
 */
public class GetSeniorMemberMsgBillsResponse {

	private int number; // 信件数

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
