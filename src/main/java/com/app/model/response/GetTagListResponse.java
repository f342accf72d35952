/*
 * Holds the tags available for tweets as a list of Tag entries.
 */
package com.app.model.response;

import com.app.model.Tag;

import java.util.ArrayList;

/**
 * 动态标签列表
 */
public class GetTagListResponse {

	private ArrayList<Tag> tagList; // 标签

	public ArrayList<Tag> getTagList() {
		return tagList;
	}

	public void setTagList(ArrayList<Tag> tagList) {
		this.tagList = tagList;
	}

}
