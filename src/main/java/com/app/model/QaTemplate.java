/*
 * A serializable anti-harassment question template: one question text and its candidate answers as
 * plain Strings.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 防骚扰问题模板
 */
public class QaTemplate implements Serializable {

	private static final long serialVersionUID = 5610710109290043176L;

	private String question;
	/**
	 * The answer list is stored and returned by reference, not copied.
	 */
	private ArrayList<String> listAnswer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public ArrayList<String> getListAnswer() {
		return listAnswer;
	}

	public void setListAnswer(ArrayList<String> listAnswer) {
		this.listAnswer = listAnswer;
	}
}
