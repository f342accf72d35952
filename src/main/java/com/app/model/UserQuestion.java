/*
 * Pairs a question that is waiting for an answer with the user who asked it, through plain getters
 * and setters only.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 待回答的问题
 */
public class UserQuestion implements Serializable {

	/**
	 * Fixed serialization identifier; changing it stops earlier serialized instances from being
	 * read back.
	 */
	private static final long serialVersionUID = -1427805889447984149L;

	private QaQuestion qaQuestion;
	private UserBase userBase;// 提问的用户

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}
}
