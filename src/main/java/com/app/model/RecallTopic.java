/*
 * Serializable message-box recall topic holding a title and a content string, both null until set,
 * with no other state or logic.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 信箱召回话题
 */
public class RecallTopic implements Serializable {

	private static final long serialVersionUID = -6080945857049836340L;

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
