/*
 * Holds the topics returned for a topic list request as Topic entries, stored by reference.
 */
package com.app.model.response;

import com.app.model.Topic;

import java.util.ArrayList;

/**
 * 话题列表
 */
public class GetTopicListResponse {

	private ArrayList<Topic> topicList; // 话题

	public ArrayList<Topic> getTopicList() {
		return topicList;
	}

	public void setTopicList(ArrayList<Topic> topicList) {
		this.topicList = topicList;
	}

}
