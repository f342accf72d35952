/*
 * Names the single notice to delete by its id, which the constructor takes and the setter can
 * later replace.
 */
package com.app.model.request;

/**
 * 删除通知请求
 */
public class DelNoticeRequest {

	private String noticeId; // 通知id

	public DelNoticeRequest(String noticeId) {
		super();
		this.noticeId = noticeId;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

}
