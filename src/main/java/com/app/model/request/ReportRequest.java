/*
 * Reports a user, giving the reported user's id, an int report category and free text describing
 * the complaint.
 */
package com.app.model.request;

/**
 * 举报请求
 */
public class ReportRequest {

	private String uid; // 被举报的用户id
	/**
	 * Category codes are not defined here, and the value is stored as passed.
	 */
	private int type; // 举报类型
	private String content; // 举报内容

	public ReportRequest(String uid, int type, String content) {
		super();
		this.uid = uid;
		this.type = type;
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
