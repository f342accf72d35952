/*
 * A serializable Q&A question: an int id, a String type, the question text and its answer options
 * as QaAnswer objects.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问答的问题
 */
public class QaQuestion implements Serializable {

	private static final long serialVersionUID = -4115917903589666773L;

	private int id;
	/**
	 * type is a String, so compare it with equals rather than ==.
	 */
	private String type;// 问题类型
	private String text;
	/**
	 * The list is kept by reference and stays null until setListQaAnswer runs.
	 */
	private ArrayList<QaAnswer> listQaAnswer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<QaAnswer> getListQaAnswer() {
		return listQaAnswer;
	}

	public void setListQaAnswer(ArrayList<QaAnswer> listQaAnswer) {
		this.listQaAnswer = listQaAnswer;
	}
}
