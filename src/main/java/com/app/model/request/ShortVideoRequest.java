/*
 * Carries paging values, a page number and a page size, for fetching a short video list; both are
 * ints passed in unchecked.
 */
package com.app.model.request;

/**
 * 获取小视频列表请求
 */
public class ShortVideoRequest {

	private int pageNum;
	private int pageSize;

	public ShortVideoRequest(int pageNum, int pageSize) {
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
