/*
 * Holds two QaAnswer references, one for the current user and one for the other party. Either
 * stays null if it was never set, so readers should check both.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 问答双方的答案
 */
public class HaveAnswer implements Serializable {

	private static final long serialVersionUID = -5096662641814676195L;

	private QaAnswer myAnswer;// 我的答案
	private QaAnswer taAnswer;// Ta的答案

	public QaAnswer getMyAnswer() {
		return myAnswer;
	}

	public void setMyAnswer(QaAnswer myAnswer) {
		this.myAnswer = myAnswer;
	}

	public QaAnswer getTaAnswer() {
		return taAnswer;
	}

	public void setTaAnswer(QaAnswer taAnswer) {
		this.taAnswer = taAnswer;
	}
}
