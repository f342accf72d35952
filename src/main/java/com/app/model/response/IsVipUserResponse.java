/*
 * Returns one VIP flag, 0 or 1, which reads 0 (not VIP) when unset.
 */
package com.app.model.response;

/**
 *
 * 是否是vip用户
 *
 */
public class IsVipUserResponse {

	/**
	 * 0;表示当前不是vip用户
	 * 1;表示当前是vip用户
	 */
	private int isVip;

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
}
