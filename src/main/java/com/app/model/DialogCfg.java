/*
 * Three strings for a dialog: title, body text and button label. Each has a getter and setter and
 * is null until set. Being Serializable, the class can travel in an Intent extra or Bundle.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 付费提示框配置
 */
public class DialogCfg implements Serializable {

	private static final long serialVersionUID = -3711854900793698168L;

	private String title;
	private String text;
	private String btnText;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
}
