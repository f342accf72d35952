/*
 * Serializable holder for four string settings of a third-party ad, read and written only through
 * plain getters and setters; nothing is checked or converted, so unset fields stay null.
 */
package com.sp.model;

import java.io.Serializable;

/**
 * 第三方广告配置
 */
public class ThirdAdConfig implements Serializable {

	/**
	 * Keeps serialized copies readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 8726973400788935130L;

	private String manufacturer;
	private String adShowIndex;
	private String appId;
	private String searchId;

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getAdShowIndex() {
		return adShowIndex;
	}

	public void setAdShowIndex(String adShowIndex) {
		this.adShowIndex = adShowIndex;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}
}
