/*
 * Serializable holder for one image url and no other state; the url is null until setImageUrl is
 * called.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 位置
 */
public class MapLocation implements Serializable {

	private static final long serialVersionUID = 4193736571362900116L;

	private String imageUrl;// 地图截图

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
