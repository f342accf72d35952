/*
 * Result of uploadTweetImg: a success flag, a message and the stored Image. An unset flag reads 0,
 * the failure value, and image stays null without one.
 */
package com.app.model.response;

import com.app.model.Image;

/**
 * 上传动态图片
 */
public class UploadTweetImgResponse {

	private int isSucceed; // 1成功 0失败
	private String msg; // 提示语
	private Image image; // 图片

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

}
