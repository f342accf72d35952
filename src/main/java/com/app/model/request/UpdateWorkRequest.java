/*
 * Carries an occupation id as a string for changing the user's occupation.
 */
package com.app.model.request;

/**
 * 修改职业请求
 */
public class UpdateWorkRequest {

	private String work; // 职业id

	public UpdateWorkRequest(String work) {
		super();
		this.work = work;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

}
