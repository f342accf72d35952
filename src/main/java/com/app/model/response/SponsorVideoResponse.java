/*
 * Holds payment page settings and URLs, several display texts, a video id and addresses, and
 * status values, each behind a plain getter and setter with no logic.
 */
package com.app.model.response;

public class SponsorVideoResponse {

	private int isBigPage;//是否应用内公众号wap类型跳转页面或固定url  0:不是1:是
	/**
	 * An int code with no documented values; it is 0 until set.
	 */
	private int payPageType;//支付表单页面类型
	private String url;
	/**
	 * An int with no unit given; it is stored and returned unchanged.
	 */
	private int usableTime;

	private String msg;

	/**
	 * A plain int that reads 0 until set.
	 */
	private int noPwdState;
	private String continueBuyUrl; //继续套餐购买url，如果有这个字段，继续购买跳转该字段的url。

	private String content;//支付表单顶部话题标签
	private String sysMsg;//支付表单上方红色字体，IOS继续购买后会呈现
	/**
	 * A numeric id, so unlike the String fields beside it, it can never be null and reads 0 when
	 * absent.
	 */
	private int videoId;
	private String videoUrl;

	private String voicePath;

	private String clickMsg;

	/**
	 * The accessors sit above the field; the URL is returned as given, and relative paths get no
	 * prefix.
	 */
	public String getWeChatPayUrl() {
		return weChatPayUrl;
	}

	public void setWeChatPayUrl(String weChatPayUrl) {
		this.weChatPayUrl = weChatPayUrl;
	}

	private String weChatPayUrl;

	private String btnMsg;

	/**
	 * Starts at -1 rather than 0, so until setState runs it reads -1, unlike the other int fields,
	 * which read 0.
	 */
	private int state = -1;

	public String getPaySuccessMsg() {
		return paySuccessMsg;
	}

	public void setPaySuccessMsg(String paySuccessMsg) {
		this.paySuccessMsg = paySuccessMsg;
	}

	private String paySuccessMsg;

	/**
	 * A plain int error type, 0 until set, kept apart from state.
	 */
	private int errType;

	public int getIsBigPage() {
		return isBigPage;
	}

	public void setIsBigPage(int isBigPage) {
		this.isBigPage = isBigPage;
	}

	public String getClickMsg() {
		return clickMsg;
	}

	public void setClickMsg(String clickMsg) {
		this.clickMsg = clickMsg;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public String getSysMsg() {
		return sysMsg;
	}

	public void setSysMsg(String sysMsg) {
		this.sysMsg = sysMsg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBtnMsg() {
		return btnMsg;
	}

	public void setBtnMsg(String btnMsg) {
		this.btnMsg = btnMsg;
	}

	/**
	 * Returns -1 when setState was never called, because of the field initialiser.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUsableTime() {
		return usableTime;
	}

	public void setUsableTime(int usableTime) {
		this.usableTime = usableTime;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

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
