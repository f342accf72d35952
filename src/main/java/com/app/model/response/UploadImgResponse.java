/*
 * Result of uploadImg: wraps the uploaded Image, null until set.
 */
package com.app.model.response;

import com.app.model.Image;

/**
 * 上传照片
 */
public class UploadImgResponse {

	private Image image; // 照片

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

}
