/*
 * Outcome of a voice reply to all messages: an int success flag, a message, an error type code and
 * a URL. They are plain fields with no logic linking them.
 */
package com.app.model.response;

public class VoiceReplyAllMsgResponse {
	private int isSucceed;

	private String msg;
	private int errType;
	private String url;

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

	public int getErrType() {
		return errType;
	}

	public void setErrType(int errType) {
		this.errType = errType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
