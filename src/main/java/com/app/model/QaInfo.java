/*
 * A serializable registration Q&A entry: the asking user's id and avatar url, the question, a tag
 * and a list of answers.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 注册问答(男用户注册后回答)
 */
public class QaInfo implements Serializable {

	private static final long serialVersionUID = 4480983722620290531L;

	private String uid;// 提问的用户
	private String headUrl;// 提问用户头像
	private String question;
	/**
	 * tag is a plain String here, unlike the Tag object used by tweets and topics.
	 */
	private String tag;
	/**
	 * This holds Answer objects, a type distinct from QaAnswer, and the list is kept by reference.
	 */
	private ArrayList<Answer> listAnswer;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ArrayList<Answer> getListAnswer() {
		return listAnswer;
	}

	public void setListAnswer(ArrayList<Answer> listAnswer) {
		this.listAnswer = listAnswer;
	}
}
