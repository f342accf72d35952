/*
 * Sets the service condition the user accepts, sent as a single int that the class does not check.
 */
package com.app.model.request;

/**
 * 修改服务条件请求
 */
public class ModifyServiceConditionRequest {

	private int protocol; // 服务条件编号

	public ModifyServiceConditionRequest(int protocol) {
		super();
		this.protocol = protocol;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

}
