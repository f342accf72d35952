/*
 * One user photo record: id, original and thumbnail URLs, and two int status codes. Both ints
 * default to 0 when unset. That value differs from the codes noted on the fields, so a freshly
 * built Image reads as neither under review nor a video.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 用户的照片
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 7062992665030946048L;

	private String id;
	private String imageUrl;// 原图
	private String thumbnailUrl;// 缩略图
	private int isMain;// 头像状态(10-审核中)
	private int state;// -1 视频

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public int getIsMain() {
		return isMain;
	}

	public void setIsMain(int isMain) {
		this.isMain = isMain;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
