/*
 * A serializable tweet topic tag: an int id and its display text.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 动态的话题标签
 */
public class Tag implements Serializable {

	private static final long serialVersionUID = -1014003892252998009L;

	/**
	 * This id is an int, unlike Topic's String id.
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
