/*
 * Carries one owner id, set in the constructor, with a getter and setter.
 */
package com.app.model.request;

public class GetVideoTimeRequest {
	private String ownedId;

	public GetVideoTimeRequest(String ownedId) {
		super();
		this.ownedId = ownedId;
	}

	public String getOwnedId() {
		return ownedId;
	}

	public void setOwnedId(String ownedId) {
		this.ownedId = ownedId;
	}

}
