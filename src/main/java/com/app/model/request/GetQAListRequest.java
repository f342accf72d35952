/*
 * Wraps a single integer page type, set in the constructor, with a getter and setter.
 */
package com.app.model.request;

public class GetQAListRequest {

	//页面类型，1代表初始化页面
	private int qaType;

	public GetQAListRequest(int qaType) {
		super();
		this.qaType = qaType;
	}

	public int getQaType() {
		return qaType;
	}

	public void setQaType(int qaType) {
		this.qaType = qaType;
	}

	


}
