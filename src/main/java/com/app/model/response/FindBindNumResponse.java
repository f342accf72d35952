/*
 * Result of binding a number, with a result code, message, popup flag and two urls, all set
 * through setters. A never-set isSucceed is 0, which is none of the codes listed beside it, and a
 * never-set popFlag of 0 means no popup.
 */
package com.app.model.response;

public class FindBindNumResponse {
	private int isSucceed;  // 50000  绑定号码成功 
	// 若失败：重试 操作行为由客户端提供
	// 60000  网络链接失败
	// 99999  服务异常
	private String msg;
	// 0 不弹，1 弹
	private int popFlag;
	private String workFloatUrl;
	private String onlineUrl;
	
	public String getWorkFloatUrl() {
		return workFloatUrl;
	}
	public void setWorkFloatUrl(String workFloatUrl) {
		this.workFloatUrl = workFloatUrl;
	}
	public int getIsSucceed() {
		return isSucceed;
	}
	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getPopFlag() {
		return popFlag;
	}
	public void setPopFlag(int popFlag) {
		this.popFlag = popFlag;
	}
	public String getOnlineUrl() {
		return onlineUrl;
	}
	public void setOnlineUrl(String onlineUrl) {
		this.onlineUrl = onlineUrl;
	}
	
}
