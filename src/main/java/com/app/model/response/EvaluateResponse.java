/*
 * Evaluation result made of a text success flag and a failure message; the flag is kept as the
 * String "true" or "false", not as a boolean.
 */
package com.app.model.response;

public class EvaluateResponse {
	private String isSuucessed;//true  成功   false  失败
	private String msg; // 失败原因
	public String getIsSuucessed() {
		return isSuucessed;
	}
	public void setIsSuucessed(String isSuucessed) {
		this.isSuucessed = isSuucessed;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
