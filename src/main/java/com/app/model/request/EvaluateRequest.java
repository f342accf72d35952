/*
 * Pairs a user id with an evaluation type string. Both are set in the constructor and can be read
 * or replaced through accessors.
 */
package com.app.model.request;

public class EvaluateRequest {
	private String uid;
	private String evaluateType;

	public EvaluateRequest(String uid, String evaluateType) {
		super();
		this.uid = uid;
		this.evaluateType = evaluateType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEvaluateType() {
		return evaluateType;
	}

	public void setEvaluateType(String evaluateType) {
		this.evaluateType = evaluateType;
	}

}
