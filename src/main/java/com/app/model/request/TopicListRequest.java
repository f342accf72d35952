/*
 * Carries a list of topic type strings; the constructor keeps the caller's list by reference, so
 * later changes to it show here.
 */
package com.app.model.request;

import java.util.ArrayList;

/**
 * 获取话题列表请求
 */
public class TopicListRequest {

	private ArrayList<String> typeList; // 话题类型

	public TopicListRequest(ArrayList<String> typeList) {
		super();
		this.typeList = typeList;
	}

	public ArrayList<String> getTypeList() {
		return typeList;
	}

	public void setTypeList(ArrayList<String> typeList) {
		this.typeList = typeList;
	}

}
