/*
 * Serializable greeting settings holding only a custom greeting text, which is null until set.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 打招呼配置
 */
public class SayHelloCfg implements Serializable {

	private static final long serialVersionUID = 2723576356263997351L;

	private String content;// 自定义招呼内容

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
