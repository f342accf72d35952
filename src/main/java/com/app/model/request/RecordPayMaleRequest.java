/*
 * Logs an action on a paying male user's record, given by the record id and an int action code
 * that this class does not define.
 */
package com.app.model.request;

/**
 * 记录付费男用户操作请求
 */
public class RecordPayMaleRequest {

	private String id; // 记录id
	private int act; // 操作

	public RecordPayMaleRequest(String id, int act) {
		super();
		this.id = id;
		this.act = act;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getAct() {
		return act;
	}

	public void setAct(int act) {
		this.act = act;
	}

}
