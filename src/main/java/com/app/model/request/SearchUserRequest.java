/*
 * Searches for users by the criteria in a MatcherInfo and asks for one page of results, with an
 * optional list of label strings.
 */
package com.app.model.request;

import com.app.model.MatcherInfo;

import java.util.List;

/**
 * 搜索用户请求
 */
public class SearchUserRequest {

	private MatcherInfo matcher; // 搜索条件
	private int pageNum;
	private int pageSize;
	private List<String> labelList; // 标签

	/**
	 * This form leaves labelList null, so code that reads it must allow for null as well as an
	 * empty list.
	 */
	public SearchUserRequest(MatcherInfo matcher, int pageNum, int pageSize) {
		super();
		this.matcher = matcher;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	/**
	 * Stores the caller's label list itself, not a copy, so later edits by the caller show in the
	 * request.
	 */
	public SearchUserRequest(MatcherInfo matcher, int pageNum, int pageSize, List<String> labelList) {
		super();
		this.matcher = matcher;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.labelList = labelList;
	}

	public MatcherInfo getMatcher() {
		return matcher;
	}

	public void setMatcher(MatcherInfo matcher) {
		this.matcher = matcher;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<String> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<String> labelList) {
		this.labelList = labelList;
	}

}
