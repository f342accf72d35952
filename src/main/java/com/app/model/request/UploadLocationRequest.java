/*
 * Wraps a single LocationInfo object for upload; the object is stored as passed, so later changes
 * made to it are visible through getLocationInfo.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

/**
 * 上传位置请求
 */
public class UploadLocationRequest {

	private LocationInfo locationInfo; // 位置信息

	public UploadLocationRequest(LocationInfo locationInfo) {
		super();
		this.locationInfo = locationInfo;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

}
