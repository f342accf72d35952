/*
 * A mutable, serializable snapshot of one location fix: a readable address split into province,
 * city, district and street parts, plus coordinates, an accuracy radius and three type codes. The
 * constructor supplies all thirteen values at once. Each value also has its own getter and setter
 * for later changes.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 定位信息
 */
public class LocationInfo implements Serializable {

	/**
	 * Changing this id makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -213149779448475148L;

	private String addrStr;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String streetNumber;
	/**
	 * Latitude and longitude are plain doubles with no range check, so any value passed in,
	 * including NaN, is stored as is.
	 */
	private double latitude;
	private double longitude;
	private float radius;
	/**
	 * operators and locType are raw int codes, and this class neither validates nor names their
	 * values.
	 */
	private int operators;
	private int locType;
	private String networkLocationType;

	/**
	 * Arguments are positional and the first seven are all Strings, so swapping, say, city and
	 * cityCode compiles and silently stores each in the wrong field.
	 */
	public LocationInfo(String addrStr, String province, String city,
			String cityCode, String district, String street,
			String streetNumber, double latitude, double longitude,
			float radius, int operators, int locType,
			String networkLocationType) {
		this.addrStr = addrStr;
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.operators = operators;
		this.locType = locType;
		this.networkLocationType = networkLocationType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int getOperators() {
		return operators;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public String getNetworkLocationType() {
		return networkLocationType;
	}

	public void setNetworkLocationType(String networkLocationType) {
		this.networkLocationType = networkLocationType;
	}
}
