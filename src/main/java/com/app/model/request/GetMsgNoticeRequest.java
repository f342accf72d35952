/*
 * Requests one page of notices, with page number and page size passed as plain ints in that order.
 */
package com.app.model.request;

/**
 * 获取通知列表请求
 */
public class GetMsgNoticeRequest {

	/**
	 * No range is checked, so a zero or negative page number is stored unchanged.
	 */
	private int pageNum;
	private int pageSize;

	public GetMsgNoticeRequest(int pageNum, int pageSize) {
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
