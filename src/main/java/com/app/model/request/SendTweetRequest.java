/*
 * Carries the data for posting a tweet: the text, a tag id, a list of image ids and a topic id,
 * each passed straight through the constructor.
 */
package com.app.model.request;

import java.util.ArrayList;

/**
 * 发布动态请求
 */
public class SendTweetRequest {

	private String text; // 动态内容
	private String tagId; // 标签id
	private ArrayList<String> listImgId; // 图片id列表
	private String topicId; // 话题id

	public SendTweetRequest(String text, String tagId, ArrayList<String> listImgId, String topicId) {
		super();
		this.text = text;
		this.tagId = tagId;
		// The caller's list is stored by reference, so adding or removing image ids on that list
		// afterwards changes what this request holds.
		this.listImgId = listImgId;
		this.topicId = topicId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public ArrayList<String> getListImgId() {
		return listImgId;
	}

	public void setListImgId(ArrayList<String> listImgId) {
		this.listImgId = listImgId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
