/*
 * Saves push notification settings: night and noon quiet periods as ints, plus an on/off flag.
 */
package com.app.model.request;

/**
 * 推送设置请求
 */
public class PushSetRequest {

	private int nightTime; // 夜间免打扰时间
	private int noonTime; // 午间免打扰时间
	/**
	 * 1 turns pushes on and 0 turns them off; the two time values are sent whatever this flag
	 * holds.
	 */
	private int isOpen; // 是否开启 1开启 0关闭

	public PushSetRequest(int nightTime, int noonTime, int isOpen) {
		super();
		this.nightTime = nightTime;
		this.noonTime = noonTime;
		this.isOpen = isOpen;
	}

	public int getNightTime() {
		return nightTime;
	}

	public void setNightTime(int nightTime) {
		this.nightTime = nightTime;
	}

	public int getNoonTime() {
		return noonTime;
	}

	public void setNoonTime(int noonTime) {
		this.noonTime = noonTime;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

}
