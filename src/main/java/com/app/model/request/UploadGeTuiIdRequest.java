/*
 * Carries the push client id to upload, set once in the constructor and replaceable through
 * setClientId.
 */
package com.app.model.request;

/**
 * 上传个推id请求
 */
public class UploadGeTuiIdRequest {

	private String clientId; // 个推clientId

	public UploadGeTuiIdRequest(String clientId) {
		super();
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

}
