/*
 * One selectable answer: an int id and its display text. Both have plain getters and setters, and
 * id defaults to 0.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 注册问答的选项
 */
public class Answer implements Serializable {

	private static final long serialVersionUID = 1483999455706653673L;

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
