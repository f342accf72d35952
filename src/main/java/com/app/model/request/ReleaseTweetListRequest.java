/*
 * Requests one page of the tweets published by the user named by uid, with page number and page
 * size after the id.
 */
package com.app.model.request;

/**
 * 获取发布的动态列表请求
 */
public class ReleaseTweetListRequest {

	private String uid; // 用户id
	/**
	 * Page values are stored without checks, so zero or negative numbers pass through.
	 */
	private int pageNum;
	private int pageSize;

	public ReleaseTweetListRequest(String uid, int pageNum, int pageSize) {
		super();
		this.uid = uid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

}
