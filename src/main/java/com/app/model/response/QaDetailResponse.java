/*
 * Pairs a QaQuestion with a HaveAnswer, both stored by reference through their setters and null
 * until set.
 */
package com.app.model.response;

import com.app.model.HaveAnswer;
import com.app.model.QaQuestion;

public class QaDetailResponse {
	private QaQuestion qaQuestion;
	private HaveAnswer haveAnswer;

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}

	
}
