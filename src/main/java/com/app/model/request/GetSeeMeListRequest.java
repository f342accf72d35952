/*
 * Requests one page of the users who viewed the current profile, given by page number and page
 * size.
 */
package com.app.model.request;

/**
 * 获取看过我的人列表请求
 */
public class GetSeeMeListRequest {

	/**
	 * Neither value is checked, so a zero page size is stored as zero.
	 */
	private int pageNum;
	private int pageSize;

	public GetSeeMeListRequest(int pageNum, int pageSize) {
		super();
		this.pageNum = pageNum;
		this.pageSize = pageSize;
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
