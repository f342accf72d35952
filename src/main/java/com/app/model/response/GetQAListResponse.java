/*
 * Holds a list of Q&A questions with accompanying messages: msg explains an empty result, msgType
 * gives its reason code, and labelText carries match text. The question list is stored by
 * reference.
 */
package com.app.model.response;

import com.app.model.QaQuestion;

import java.util.ArrayList;

/**
 * 问答列表
 */
public class GetQAListResponse {

	private String msg; // 没有问题时的提示语
	private int msgType; // 2问题已全部回答
	private String labelText; // 匹配提示
	private ArrayList<QaQuestion> listQuestion; // 问题

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public ArrayList<QaQuestion> getListQuestion() {
		return listQuestion;
	}

	public void setListQuestion(ArrayList<QaQuestion> listQuestion) {
		this.listQuestion = listQuestion;
	}

}
