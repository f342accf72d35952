/*
 * Asks for the next batch of users as one page, given by page number and then page size.
 */
package com.app.model.request;

/**
 * 获取下一批用户请求
 */
public class NextUsersRequest {

	private int pageNum;
	private int pageSize;

	public NextUsersRequest(int pageNum, int pageSize) {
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
