/*
 * Acknowledges a delivered push message by sending back the identifiers that came with it: app id,
 * task id, message id, package name and client id.
 */
package com.app.model.request;

/**
 * 个推消息回执请求
 */
public class GeTuiCallBackRequest {

	private String appId;
	private String taskId;
	private String messageId;
	private String pkgName;
	private String clientId;

	/**
	 * The five values are all strings, taken in field order with no checks, so a missing value is
	 * stored as null.
	 */
	public GeTuiCallBackRequest(String appId, String taskId, String messageId, String pkgName, String clientId) {
		super();
		this.appId = appId;
		this.taskId = taskId;
		this.messageId = messageId;
		this.pkgName = pkgName;
		this.clientId = clientId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

}
