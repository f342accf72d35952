/*
 * Pairs one QaQuestion with two QaAnswer objects, one for the current user and one for the other
 * party. Both answers share a type, so only the getter used tells them apart.
 */
package com.app.model.response;

import com.app.model.QaAnswer;
import com.app.model.QaQuestion;

/**
 * 与ta匹配的问答
 */
public class TaMatchQa {

	private QaQuestion qaQuestion; // 问题
	private QaAnswer myAnswer; // 我的答案
	private QaAnswer taAnswer; // ta的答案

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}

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
