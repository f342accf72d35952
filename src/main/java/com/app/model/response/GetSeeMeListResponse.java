/*
 * Holds one page of users who viewed the current user's profile as SeeMe entries, with the same
 * page number, page size and total count fields as GetFollowListResponse.
 */
package com.app.model.response;

import com.app.model.SeeMe;

import java.util.ArrayList;

/**
 * 看过我的人列表
 */
public class GetSeeMeListResponse {

	private int pageNum;
	private int pageSize;
	private int totalCount;
	private ArrayList<SeeMe> listSeeMe; // 看过我的人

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

	public ArrayList<SeeMe> getListSeeMe() {
		return listSeeMe;
	}

	public void setListSeeMe(ArrayList<SeeMe> listSeeMe) {
		this.listSeeMe = listSeeMe;
	}

}
