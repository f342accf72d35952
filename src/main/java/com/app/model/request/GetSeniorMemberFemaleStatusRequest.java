/*
 * Holds the one female user id whose status is asked for. It is set in the constructor and exposed
 * through accessors.
 */
package com.app.model.request;

public class GetSeniorMemberFemaleStatusRequest {
	private String femaleUserId;

	public GetSeniorMemberFemaleStatusRequest(String femaleUserId) {
		super();
		this.femaleUserId = femaleUserId;
	}

	public String getFemaleUserId() {
		return femaleUserId;
	}

	public void setFemaleUserId(String femaleUserId) {
		this.femaleUserId = femaleUserId;
	}

}
