/*
 * Result of oneKeySpeedDating: a success flag, a message and a SpeedDatingConfig. The int flag
 * defaults to 0, the failure value, and the config stays null unless the reply carries one.
 */
package com.app.model.response;

import com.app.model.SpeedDatingConfig;

/**
 * 一键速配
 */
public class SpeedDatingOneKeyResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private SpeedDatingConfig speedDatingConfig; // 速配配置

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

	public SpeedDatingConfig getSpeedDatingConfig() {
		return speedDatingConfig;
	}

	public void setSpeedDatingConfig(SpeedDatingConfig speedDatingConfig) {
		this.speedDatingConfig = speedDatingConfig;
	}

}
