/*
 * Carries a location and an optional type string, each with a getter and setter.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

public class GetNearbyUserRequest {

	private LocationInfo locationInfo;
	private String type;

	/**
	 * This form leaves type null. Use the two-argument constructor or setType to send a type.
	 */
	public GetNearbyUserRequest(LocationInfo locationInfo) {
		super();
		this.locationInfo = locationInfo;
	}

	public GetNearbyUserRequest(LocationInfo locationInfo, String type) {
		super();
		this.locationInfo = locationInfo;
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

}
