/*
 * Carries filters for fetching a random user's profile: an age and a gender as int codes, and a
 * LocationInfo object stored by reference. The class checks none of them.
 */
package com.app.model.request;

import com.app.model.LocationInfo;

/**
 * 获取随机用户资料请求
 */
public class UserRandomInfoRequest {

	private int age; // 年龄
	private int gender; // 性别
	private LocationInfo locationInfo; // 位置信息

	public UserRandomInfoRequest(int age, int gender, LocationInfo locationInfo) {
		super();
		this.age = age;
		this.gender = gender;
		this.locationInfo = locationInfo;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

}
