/*
 * A serializable answer option of a Q&A question: an int id and the option text.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 问答的选项
 */
public class QaAnswer implements Serializable {

	private static final long serialVersionUID = 2873926942356096211L;

	/**
	 * This int id defaults to 0 when never set.
	 */
	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
