/*
 * Carries a do-not-disturb type code and an int on/off flag; both pass straight through, with no
 * check that isOpen is 0 or 1.
 */
package com.app.model.request;

/**
 * 设置勿扰状态请求
 */
public class SetDisturbStateRequest {

	private int type; // 勿扰类型
	private int isOpen; // 是否开启 1开启 0关闭

	public SetDisturbStateRequest(int type, int isOpen) {
		super();
		this.type = type;
		this.isOpen = isOpen;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

}
