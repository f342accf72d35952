/*
 * A serializable message-box entry for a tweet: id, author, text, time, topic tag, images, a Q&A
 * question, a HaveAnswer and an unread reply count. Five of these values appear twice, once as an
 * object field and once as a String field whose name ends in Json.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 信箱里的动态消息
 */
public class MsgBoxTweet implements Serializable {

	private static final long serialVersionUID = 8401927349738480815L;

	private String id;// 动态ID
	private UserBase userBase;// 发布者
	/**
	 * Nothing here converts between userBase and userJson, or between any other object/Json pair.
	 * A caller that changes one side must update the other, or the two will disagree.
	 */
	private String userJson;
	private String text;// 内容
	private String time;// 发布时间
	private Tag tag;// 话题标签
	private String tagJson;
	/**
	 * setListImage stores the caller's list and getListImage returns that same list, so adding or
	 * removing images through either reference changes this entry.
	 */
	private ArrayList<Image> listImage;
	private String listImageJson;
	private QaQuestion qaQuestion;// 问答动态的问题
	private String qaQuestionJson;
	private HaveAnswer haveAnswer;
	private String haveAnswerJson;
	/**
	 * This is a primitive int, so an entry with no count set reads 0.
	 */
	private int unreadNum;// 未读回复数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public String getUserJson() {
		return userJson;
	}

	public void setUserJson(String userJson) {
		this.userJson = userJson;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public String getTagJson() {
		return tagJson;
	}

	public void setTagJson(String tagJson) {
		this.tagJson = tagJson;
	}

	public ArrayList<Image> getListImage() {
		return listImage;
	}

	public void setListImage(ArrayList<Image> listImage) {
		this.listImage = listImage;
	}

	public String getListImageJson() {
		return listImageJson;
	}

	public void setListImageJson(String listImageJson) {
		this.listImageJson = listImageJson;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public void setQaQuestion(QaQuestion qaQuestion) {
		this.qaQuestion = qaQuestion;
	}

	public String getQaQuestionJson() {
		return qaQuestionJson;
	}

	public void setQaQuestionJson(String qaQuestionJson) {
		this.qaQuestionJson = qaQuestionJson;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(HaveAnswer haveAnswer) {
		this.haveAnswer = haveAnswer;
	}

	public String getHaveAnswerJson() {
		return haveAnswerJson;
	}

	public void setHaveAnswerJson(String haveAnswerJson) {
		this.haveAnswerJson = haveAnswerJson;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}
}
