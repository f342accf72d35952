/*
 * One picker slot, chosen by type: either an add button or a picked local image with its decoded
 * Bitmap. Unlike its neighbours, it does not implement Serializable.
 */
package com.app.model;

import android.graphics.Bitmap;

/**
 * 发布动态时选择的图片
 */
public class MutipleImageModel {

	private int type;// 0-添加按钮,1-图片
	private String url;// 本地图片路径
	private Bitmap bitmap;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
