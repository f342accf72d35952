/*
 * Names the single photo to delete by its id; the request carries nothing else.
 */
package com.app.model.request;

/**
 * 删除照片请求
 */
public class DeleteImgRequest {

	private String imgId; // 照片id

	public DeleteImgRequest(String imgId) {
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
