/*
 * Marks the conversations with several users as read in one request, storing the caller's list
 * itself rather than a copy.
 */
package com.app.model.request;

import java.util.List;

/**
 * 批量设为已读请求
 */
public class BatchSetReadRequest {

	private List<String> listUid; // 用户id列表

	public BatchSetReadRequest(List<String> listUid) {
		super();
		this.listUid = listUid;
	}

	public List<String> getListUid() {
		return listUid;
	}

	public void setListUid(List<String> listUid) {
		this.listUid = listUid;
	}

}
