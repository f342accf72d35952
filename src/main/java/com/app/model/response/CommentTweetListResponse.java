/*
 * Holds one page of tweets the user has commented on, plus paging fields: page number, page size
 * and a total count. The tweet list is stored by reference, as set.
 */
package com.app.model.response;

import com.app.model.Tweet;

import java.util.ArrayList;

/**
 * 评论过的动态列表
 */
public class CommentTweetListResponse {

	private int pageNum;
	private int pageSize;
	private int totalCount;
	private ArrayList<Tweet> tweetList;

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

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<Tweet> getTweetList() {
		return tweetList;
	}

	public void setTweetList(ArrayList<Tweet> tweetList) {
		this.tweetList = tweetList;
	}

}
