/*
 * Holds one page of followed users as Search entries, plus page number, page size and total count;
 * setListFollow stores the list as given.
 */
package com.app.model.response;

import com.app.model.Search;

import java.util.ArrayList;

/**
 * 关注列表
 */
public class GetFollowListResponse {

	private int pageNum;
	private int pageSize;
	private int totalCount;
	private ArrayList<Search> listFollow; // 关注的用户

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

	public ArrayList<Search> getListFollow() {
		return listFollow;
	}

	public void setListFollow(ArrayList<Search> listFollow) {
		this.listFollow = listFollow;
	}

}
