/*
 * Requests one page of suggested matches for an area, combining an Area object with page number
 * and page size.
 */
package com.app.model.request;

import com.app.model.Area;

/**
 * 获取缘分请求
 */
public class GetYuanfenRequest {

	/**
	 * The Area reference is kept as passed, so later changes to that object by the caller show in
	 * this request.
	 */
	private Area area; // 地区
	private int pageNum;
	private int pageSize;

	public GetYuanfenRequest(Area area, int pageNum, int pageSize) {
		super();
		this.area = area;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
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
