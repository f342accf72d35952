/*
 * Result of sendQaAnswer: a success flag, a message and a HaveAnswer holding both sides' answers.
 * Because the class implements Serializable, a non-null HaveAnswer must itself be serializable for
 * an instance to serialize.
 */
package com.app.model.response;

import com.app.model.HaveAnswer;

import java.io.Serializable;

/**
 * 回答问题
 */
public class SendQaAnswerResponse implements Serializable {

	/**
	 * A fixed serial id keeps serialized instances readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 5531924586183027514L;

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private HaveAnswer haveAnswer; // 双方的答案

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

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}

}
