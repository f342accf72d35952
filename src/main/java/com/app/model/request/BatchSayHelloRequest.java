/*
 * Greets many users in one request, sending a source code plus the list of target user ids.
 */
package com.app.model.request;

import java.util.ArrayList;

/**
 * 批量打招呼请求
 */
public class BatchSayHelloRequest {

	private int type; // 打招呼来源
	/**
	 * The constructor stores the caller's list itself, not a copy, so later changes by the caller
	 * show through.
	 */
	private ArrayList<String> listUid; // 打招呼的用户id列表

	public BatchSayHelloRequest(int type, ArrayList<String> listUid) {
		super();
		this.type = type;
		this.listUid = listUid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<String> getListUid() {
		return listUid;
	}

	public void setListUid(ArrayList<String> listUid) {
		this.listUid = listUid;
	}

}
