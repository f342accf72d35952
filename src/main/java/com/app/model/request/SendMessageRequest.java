/*
 * Bundles the fields of a message send: recipient id, content, app version, channel, the
 * recipient's daily click limit, app name and source code. All are set in the constructor and can
 * be replaced through setters.
 */
package com.app.model.request;

public class SendMessageRequest {

	/**
	 * 接收消息的用户Id
	 */
	private String recevUserId;
	
	/**
	 * Message body, stored as given with no length or null check.
	 */
	private String content;
	
	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 渠道号
	 */
	private String fromChannel;
	
	/**
	 * 当前用户每天收到的最大点击数
	 */
	private int maxClick;
	/**
	 * 应用的名字
	 */
	private String appName;
	
	/**
	 * 发送来源
	 */
	private int src;

	/**
	 * Each parameter maps to the field of the same name. No value is checked or converted, so null
	 * strings and any int values for maxClick and src pass through unchanged.
	 */
	public SendMessageRequest(String recevUserId, String content, String version, String fromChannel, int maxClick,String appName, int src) {
		super();
		this.recevUserId = recevUserId;
		this.content = content;
		this.version = version;
		this.fromChannel = fromChannel;
		this.maxClick = maxClick;
		this.appName = appName;
		this.src = src;
	}

	public String getRecevUserId() {
		return recevUserId;
	}

	public void setRecevUserId(String recevUserId) {
		this.recevUserId = recevUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFromChannel() {
		return fromChannel;
	}

	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}

	public int getMaxClick() {
		return maxClick;
	}

	public void setMaxClick(int maxClick) {
		this.maxClick = maxClick;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getSrc() {
		return src;
	}

	public void setSrc(int src) {
		this.src = src;
	}
}
