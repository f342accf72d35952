/*
 * Carries the id of the photo to use as the avatar, set in the constructor.
 */
package com.app.model.request;

/**
 * 设置头像请求
 */
public class SetHeadImgRequest {

	private String imgId; // 照片id

	public SetHeadImgRequest(String imgId) {
		super();
		this.imgId = imgId;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

}
