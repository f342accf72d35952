/*
 * Holds the user's own Q&A records as QaRecord entries, with a page number and total count; unlike
 * CommentTweetListResponse, GetFollowListResponse and GetSeeMeListResponse, it has no pageSize
 * field.
 */
package com.app.model.response;

import com.app.model.QaRecord;

import java.util.ArrayList;

/**
 * 我的问答列表
 */
public class GetMyQAListResponse {

	private int pageNum;
	private int totalCount;
	private ArrayList<QaRecord> qaRecordList; // 问答记录

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<QaRecord> getQaRecordList() {
		return qaRecordList;
	}

	public void setQaRecordList(ArrayList<QaRecord> qaRecordList) {
		this.qaRecordList = qaRecordList;
	}

}
