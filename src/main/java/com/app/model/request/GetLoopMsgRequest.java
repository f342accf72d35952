/*
 * Polls for new messages, telling the server whether the app is in the foreground and where the
 * previous poll stopped.
 */
package com.app.model.request;

/**
 * 轮询消息请求
 */
public class GetLoopMsgRequest {

	/**
	 * 1 means foreground and 2 means background, so the int default of 0 matches neither value.
	 */
	private int isUseFlag; // 当前程序是否运行在前台：1前台，2后台
	/**
	 * lastMsgBoxId and lastTime together mark where the previous poll ended.
	 */
	private String lastMsgBoxId; // 上次的信箱id
	private String lastTime; // 上次轮询时间

	public GetLoopMsgRequest(int isUseFlag, String lastMsgBoxId, String lastTime) {
		super();
		this.isUseFlag = isUseFlag;
		this.lastMsgBoxId = lastMsgBoxId;
		this.lastTime = lastTime;
	}

	public int getIsUseFlag() {
		return isUseFlag;
	}

	public void setIsUseFlag(int isUseFlag) {
		this.isUseFlag = isUseFlag;
	}

	public String getLastMsgBoxId() {
		return lastMsgBoxId;
	}

	public void setLastMsgBoxId(String lastMsgBoxId) {
		this.lastMsgBoxId = lastMsgBoxId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
