/*
 * Holds the result of accepting a video call and is filled only through setters, with no
 * constructor logic. An object whose fields were never set has isSucceed 0 and usableTime 0, and
 * its String fields are null.
 */
package com.app.model.response;

public class AcceptVideoResponse {
	private int isSucceed; //0  成功  1 余额不足  2 密码错误
	private String msg;
	private String url;
	private int usableTime; //剩余可用通话时长  0就是用完了
	private int type;
	private String continueBuyUrl;  // 继续购买url
	/**
	 * noPwdState, payPageType and errType, like type, are plain int codes that this class does not
	 * define; each defaults to 0.
	 */
	private int noPwdState;
	private int payPageType;
	private int errType;

	/**
	 * 剩余可用通话时长  0就是用完了
	 * @return
	 */
	public int getUsableTime() {
		return usableTime;
	}

	public String getUrl() {
		return url;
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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUsableTime(int usableTime) {
		this.usableTime = usableTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the noPwdState
	 */
	public int getNoPwdState() {
		return noPwdState;
	}

	public void setNoPwdState(int noPwdState) {
		this.noPwdState = noPwdState;
	}

	public String getContinueBuyUrl() {
		return continueBuyUrl;
	}

	public void setContinueBuyUrl(String continueBuyUrl) {
		this.continueBuyUrl = continueBuyUrl;
	}

	public int getPayPageType() {
		return payPageType;
	}

	public void setPayPageType(int payPageType) {
		this.payPageType = payPageType;
	}

	public int getErrType() {
		return errType;
	}

	public void setErrType(int errType) {
		this.errType = errType;
	}
}
